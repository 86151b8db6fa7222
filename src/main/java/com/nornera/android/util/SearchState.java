/*
 * Per-node A* bookkeeping: cost so far, heuristic estimate, their total used for queue order,
 * parent link, and open and closed flags. A new state starts unseen with every number at
 * Double.MAX_VALUE, so an unreached node sorts last. resetToZero prepares the start node as open
 * at zero cost.
 */
package com.nornera.android.util;

import java.io.Serializable;

/**
 * Maintains the state of a search
 * 
 */
public class SearchState<T> implements Serializable {

	private double cost, heuristic, total;
	private Node<T> parent;
	private boolean open, closed;
	private int visits;

	public SearchState() {
		setInfinite();
	}

	public void markOpen() {
		open = true;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setParent(Node<T> parent) {
		this.parent = parent;
	}

	/**
	 * Leaves closed and parent as they are; it only opens the state and zeroes its numbers.
	 */
	public void resetToZero() {
		visits = 0;
		open = true;
		cost = 0;
		heuristic = 0;
		total = 0;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setInfinite() {
		closed = false;
		open = false;
		visits = 0;
		cost = Double.MAX_VALUE;
		heuristic = Double.MAX_VALUE;
		total = Double.MAX_VALUE;
	}

	public void setHeuristic(double h) {
		this.heuristic = h;
	}

	public void markClosed() {
		this.closed = true;
	}

	public double getTotal() {
		return total;
	}

	public double getCost() {
		return cost;
	}

	public double getHeuristic() {
		return heuristic;
	}

	public Node<T> getParent() {
		return parent;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isClosed() {
		return closed;
	}
}
