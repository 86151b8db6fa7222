package com.nornera.android.util;

/**
 * Defines the estimated cost between two nodes. 
 */
public interface CostFunction<T> {
	
	/**
	 * Pathfinder calls this as cost(node, end) for the heuristic, which is added to the path cost
	 * so far.
	 */
	double cost(Node<T> node1, Node<T> node2);

}
