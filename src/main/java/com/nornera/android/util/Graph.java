package com.nornera.android.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A data structure for keeping searchable routes.
 * 
 * @param <T> Node payload
 */
public class Graph<T> implements Serializable, Iterable<T> {

	/**
	 * Package-private so NodeIterator can reach the list directly.
	 */
	List<Node<T>> nodes;

	/**
	 * Creates a new graph.
	 */
	public Graph() {
		nodes = new ArrayList<Node<T>>();
	}

	/**
	 * Creates a new graph with the provided nodes.
	 * @param nodeList The nodes that compose the graph.
	 */
	public Graph(List<Node<T>> nodeList) {
		// The list is kept by reference, so later changes to it show in this graph and in any
		// Pathfinder built from it.
		this.nodes = nodeList;
	}

	/**
	 * @return The nodes this graph is composed of.
	 */
	public List<Node<T>> getNodes() {
		return nodes;
	}

	/**
	 * @return An Iterator for these nodes.
	 */
	@Override
	public Iterator<T> iterator() {
		// Yields node payloads, not Node objects.
		return new NodeIterator<T>(this);
	}

}
