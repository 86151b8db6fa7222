/*
 * A graph vertex with an optional payload and a live, ordered list of outgoing edges.
 */
package com.nornera.android.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node for a search graph. 
 * @param <T> The node's payload.
 */
public class Node<T> implements Serializable {
	
	private ArrayList<Edge<T>> edges;
	private T value;
	
	public Node() {
		this.edges = new ArrayList<Edge<T>>();
	}
	
	public Node(T value) {
		this.value = value;
		this.edges = new ArrayList<Edge<T>>();
	}			
	
	public ArrayList<Edge<T>> getEdges() {
		return edges;
	}

	public void addEdge(Edge<T> ne) {
		this.edges.add(ne);
	}
	
	/**
	 * Compares targets by identity and removes only the first matching edge, then breaks at once
	 * so the for-each iterator is never advanced after the list changes.
	 */
	public void removeEdgeTo(Node<T> n) {
		for (Edge<T> e: edges) {
			if (e.getTarget() == n) {
				edges.remove(e);
				break;
			}
		}
	}
	
	public T getValue() {
		return value;
	}
		
}
