package com.nornera.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * An A* pathfinder for a directed graph.
 */
public class Pathfinder<T> {

	/**
	 * Search state per node, kept across findPath calls so later targets can reuse the tree. Only
	 * clear() empties it.
	 */
	private final HashMap<Node<T>, PathNode<T>> entries;
	private final List<Node<T>> allNodes;
	/**
	 * Every node relaxed so far, with repeats. findPath checks it before starting a new search.
	 */
	private LinkedList<Node<T>> reachedNodes;
	private PriorityQueue<PathNode<T>> openQueue;
	private CostFunction<T> costFunction;

	/**
	 * Creates a new pathfinder instance.
	 * 
	 * @param graph
	 *            The graph to find paths in.
	 */
	public Pathfinder(Graph<T> graph) {
		this.allNodes = graph.getNodes();
		this.openQueue = new PriorityQueue<PathNode<T>>();
		this.reachedNodes = new LinkedList<Node<T>>();
		this.entries = new HashMap<Node<T>, PathNode<T>>();
	}

	/**
	 * Update open queue costs
	 * @param end Path end node. 
	 */
	private void refreshQueue(Node<T> end) {
		// The heuristic depends on end, so a new target changes every open total. PriorityQueue
		// does not reorder entries whose keys change in place, so the queue is rebuilt.
		PriorityQueue<PathNode<T>> newQueue = new PriorityQueue<PathNode<T>>();
		// Update heuristics for all open nodes (nodes in the open queue)
		for (PathNode<T> pn : openQueue) {
			pn.state.setHeuristic(costFunction.cost(pn.getNode(), end));
			pn.state.setTotal(pn.state.getCost() + pn.state.getHeuristic());
			newQueue.add(pn);
		}
		openQueue = newQueue;
	}

	/**
	 * Find a path using the A* algorithm.
	 * @param end Path end.
	 * @return A list with the path nodes.
	 */
	private ArrayList<Node<T>> search(Node<T> end) {
		// Iteratively examine the open node list
		PathNode<T> curNode = null;
		while (!openQueue.isEmpty()) {
			// Lowest total (cost plus heuristic) first, by PathNode.compareTo.
			curNode = openQueue.poll();
			curNode.state.markClosed();
			// Reached the end, build path
			if (curNode.getNode() == end) {
				// curNode stays on end, so the trace below starts there.
				break;
			} else {
				// Check every edge from the current node
				for (Edge<T> edge : curNode.getNode().getEdges()) {
					// Get neighbor
					Node<T> nextNode = edge.getTarget();
					PathNode<T> nextPathNode = entries.get(nextNode);
					if (nextPathNode == null) {
						nextPathNode = new PathNode<T>(nextNode);
						entries.put(nextNode, nextPathNode);
					} else {
						// Ignore already-visited elements.
						if (nextPathNode.state.isClosed()) {
							continue;
						}
					}
					// Neighbor cost so far
					final double totalWeight = curNode.state.getCost()
							+ edge.getCost();
					// A node not yet open is being discovered for the first time. It gets its
					// heuristic once, here.
					boolean nextNodeIsOpen = nextPathNode.state.isOpen();
					if (!nextNodeIsOpen) {
						// Discovered a new node
						nextPathNode.state.markOpen();
						nextPathNode.state.setHeuristic(costFunction.cost(
								nextNode, end));
					} else if (totalWeight < nextPathNode.state.getCost()) {
						// We've already seen the node, but have now
						// found
						// a better
						// way of reaching the node
						openQueue.remove(nextPathNode);
					} else {
						// Do nothing, we've already seen the node, and
						// we didn't find a better way of getting to
						// the
						// node this time.
						continue;
					}
					// Update cost of neighbor and move it to the correct
					// position in the queue
					nextPathNode.state.setCost(totalWeight);
					// Total is cost plus heuristic, e.g. cost 4 and heuristic 3 give 7.
					nextPathNode.state.setTotal(nextPathNode.state.getCost()
							+ nextPathNode.state.getHeuristic());
					// tracePath follows these parent links back to the root.
					nextPathNode.state.setParent(curNode.getNode());
					openQueue.add(nextPathNode);
					// Make note of the reached nodes
					reachedNodes.add(nextNode);
				}
			}
		}
		// If the queue empties without reaching end, the path starts from the last node polled. If
		// nothing was polled, it starts from end.
		return tracePath(curNode != null ? curNode.getNode() : end);
	}

	/**
	 * Constructs a path from an ending PathNode. 
	 * @param curEnd The node where the path reaches its end.
	 * @return A list containing the path nodes from end to start.
	 */
	private ArrayList<Node<T>> tracePath(Node<T> curEnd) {
		// Order is end first, start last.
		final ArrayList<Node<T>> path = new ArrayList<Node<T>>();
		// The end node belongs to the path.
		path.add(curEnd);
		// Build path
		PathNode<T> curNode = entries.get(curEnd);
		// The root's parent is never set, so the walk stops there.
		while (curNode != null && curNode.state.getParent() != null) {
			path.add(curNode.state.getParent());
			// Move to the next node
			curNode = entries.get(curNode.state.getParent());
		}
		return path;
	}

	/**
	 * Search for a node that's already present in a list. Starting on
	 * node <code>root</code> it will search for any of the nodes in <code>reachedNodes</code>
	 * up to maxDepth edges away, returning the first node found.  
	 * @param root The node from where to start the search for any nodes in <code>reachedNodes</code>.
	 * @param reachedNodes The nodes to search for.
	 * @param maxDepth The maximum distance (in edges) to search for a node.
	 * @return The first node found, if any.
	 */
	public Node<T> findReachable(Node<T> root, List<Node<T>> reachedNodes,
			long maxDepth) {
		// Depth-first, returning the first match in edge order rather than the nearest one. A
		// negative maxDepth moves away from zero on each step, so depth is unbounded. isReachable
		// passes -1.
		if (!reachedNodes.contains(root)) {
			if (maxDepth != 0) {
				for (Edge<T> edge : root.getEdges()) {
					Node<T> next = edge.getTarget();
					Node<T> reach = findReachable(next, reachedNodes,
							maxDepth - 1);
					if (reach != null) {
						return reach;
					}
				}
				// Node is unreachable.
				return null;
			} else {
				// Search limit reached.
				return null;
			}
		} else {
			// Node is part of the given set.
			return root;
		}
	}

	/**
	 * Find a path in the directed graph being explored.
	 * @param end End node.
	 * @return A list of nodes from the end node back
	 * to the start node. 
	 */
	public ArrayList<Node<T>> findPath(Node<T> end) {
		ArrayList<Node<T>> path;
		// Succeeds at once when end is itself in the graph's node list.
		if (isReachable(end, allNodes)) {
			// Search for a node reachable from 'end' which
			// is already in the search tree.
			Node<T> reached = findReachable(end, reachedNodes, 0);
			// With depth 0 this matches only end itself.
			if (reached == null) {
				// Totals must reflect the new end before polling.
				refreshQueue(end);
				path = search(end);
			} else {
				// Retrieve the path by traversing the existing
				// search tree.
				path = this.tracePath(reached);
			}
		} else {
			return null;
		}
		return path;
	}
	
	/**
	 * Clears search. A new search must be started along with its end node.
	 */
	public void clear() {
		// After this, openQueue and reachedNodes are null, so begin must run before findPath.
		if (reachedNodes != null) {
			entries.clear();
		}
		this.openQueue = null;
		this.reachedNodes = null;
	}
	
	/**
	 * Start a search for a possible end node.  
	 * @param init The start node.  
	 * @param costFunction The cost function to use when searching.
	 */
	public void begin(Node<T> init, CostFunction<T> costFunction) {
		// entries is not cleared here, so state from an earlier search remains unless clear() ran
		// first.
		this.openQueue = new PriorityQueue<PathNode<T>>();
		this.reachedNodes = new LinkedList<Node<T>>();
		// When init is not found, the queue stays empty.
		if (isReachable(init, allNodes)) {
			PathNode<T> root = new PathNode<T>(init);
			root.state.resetToZero();
			openQueue.add(root);
			// Make note of the root node
			entries.put(init, root);
		}
		this.costFunction = costFunction;
	}

	/**
	 * @param end The node to be tested.
	 * @param marks The nodes to search for.
	 * @return Whether any of the given nodes is reachable from the tested node.
	 */
	public boolean isReachable(Node<T> end, List<Node<T>> marks) {
		// -1 means no depth limit.
		return this.findReachable(end, marks, -1) != null;
	}

}
