/*
 * Iterates a Graph's payloads rather than its nodes by unwrapping each Node from the graph's
 * node-list iterator; remove() deletes the node itself from that list.
 */
package com.nornera.android.util;

import java.util.Iterator;

class NodeIterator<T> implements Iterator<T> {

	final Graph<T> graph;
	private final Iterator<Node<T>> delegate;
	
	NodeIterator(Graph<T> graph) {
		this.graph = graph;
		delegate = graph.nodes.iterator();
	}

	public boolean hasNext() {
		return delegate.hasNext();
	}

	public T next() {
		return (T) (delegate.next().getValue());
	}

	public void remove() {
		delegate.remove();
	}

}
