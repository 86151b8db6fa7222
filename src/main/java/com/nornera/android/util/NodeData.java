/*
 * Holds a node's position, floor, sensor and SVG ids and outgoing links, filled from JSON through
 * the ConfigKey mapping. parseNodes reads the "nodes" entry of a JSON object into a list.
 * buildGraph then turns that list into Node objects whose edges find their targets by list
 * position, so the parsed order gives every link its meaning.
 */
package com.nornera.android.util;

import android.annotation.SuppressLint;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NodeData extends ConfigBase {

	@ConfigKey(key = "x")
	private float posX;

	@ConfigKey(key = "y")
	private float posY;

	@ConfigKey(key = "z")
	private int floor;

	@ConfigKey(key = "s_id")
	private String sensorId;

	@ConfigKey(key = "svg_id")
	private String svgId;

	@ConfigKey(key = "e")
	private List<Link> edges;

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public float getPosY() {
		return posY;
	}

	public void setSvgId(String svgId) {
		this.svgId = svgId;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public int getFloor() {
		return floor;
	}

	public String getSensorId() {
		return sensorId;
	}

	public String getSvgId() {
		return svgId;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "x: %f, y: %f, z:%d, svgId:%s",
				this.posX, this.posY, this.floor, this.svgId);
	}

	/**
	 * Works in two passes: wrapping every entry first lets a link point at a node later in the
	 * list. For example, a link with n = 2 and w = 5 on entry 0 becomes an edge from node 0 to
	 * node 2 with cost 5.0. An index outside the list throws IndexOutOfBoundsException.
	 */
	public static List<Node<NodeData>> buildGraph(List<NodeData> data) {
		// Copy all the nodes
		final List<Node<NodeData>> nodes = new ArrayList<Node<NodeData>>(
				data.size());
		for (final NodeData n : data) {
			nodes.add(new Node<NodeData>(n));
		}
		// Now build edges
		for (Node<NodeData> curNode : nodes) {
			for (Link l : curNode.getValue().edges) {
				final Node<NodeData> target = nodes.get(l.getNodeIndex());
				curNode.addEdge(new Edge<NodeData>(target, l.getWeight()));
			}
		}
		return nodes;
	}

	public static List<NodeData> parseNodes(JSONObject obj)
			throws InvalidMappingException {
		return (List<NodeData>) JsonMapper.fromJsonObject(obj, NodeData.class, "nodes",
				new ArrayList<NodeData>());
	}

}
