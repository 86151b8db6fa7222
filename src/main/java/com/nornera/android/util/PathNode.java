/*
 * Wraps a graph node with its A* search state so a priority queue orders nodes by
 * state.getTotal(), lowest first. Equality and hash code use only the wrapped node, so two
 * wrappers of one node are equal whatever their state.
 */
package com.nornera.android.util;

class PathNode<T> implements Comparable {

	private final Node<T> node;
	final SearchState<T> state;
	private final SearchState<T> alternateState;

	public PathNode(Node<T> node) {
		this.node = node;
		this.state = new SearchState<T>();
		this.alternateState = new SearchState<T>();
	}

	public int compareCost(PathNode<T> other) {
		// signum maps the difference to -1, 0 or 1, so totals 3.5 and 3.2 compare as 1, where a
		// plain int cast of 0.3 would give 0.
		return (int) Math.signum(this.state.getTotal() - other.state.getTotal());
	}

	public Node<T> getNode() {
		return node;
	}

	public int compareTo(Object other) {
		return this.compareCost((PathNode<T>) other);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PathNode)) {
			return false;
		}
		PathNode other = (PathNode) obj;
		if (node == null) {
			if (other.node != null) {
				return false;
			}
		} else if (!node.equals(other.node)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.node == null) ? 0 : node.hashCode());
		return result;
	}
}
