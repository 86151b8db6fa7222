package com.nornera.android.util;

import java.io.Serializable;

/**
 * An edge for a search graph
 * 
 * @param <T>
 *            The node payload.
 */
public class Edge<T> implements Serializable {
	
	/**
	 * Edges are directed. Only the target is stored; the source is the node whose edge list holds
	 * this edge.
	 */
	private final Node<T> target;
	/**
	 * Pathfinder adds this to the source's accumulated cost when it relaxes the edge.
	 */
	private double cost;

	/**
	 * Creates a new edge.
	 * @param target The node this edge leads to.
	 * @param cost The cost of traversing thru this edge.	
	 */
	public Edge(Node<T> target, double cost) {
		this.target = target;
		this.cost = cost;
	}

	/**
	 * Get the cost for traversing this edge.
	 * @return The cost of traversing this edge.
	 */
	public double getCost() {
		return cost;
	}

	/**
	 * @return The node this edge leads to.
	 */
	public Node<T> getTarget() {
		return target;
	}
	
}
