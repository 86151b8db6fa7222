/*
 * One outgoing link mapped from keys "w" and "n"; NodeData.buildGraph uses nodeIndex as a list
 * position and weight as the edge cost.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

public class Link extends ConfigBase {

	@ConfigKey(key = "w")
	private int weight;

	@ConfigKey(key = "n")
	private int nodeIndex;

	public int getWeight() {
		return weight;
	}

	public int getNodeIndex() {
		return nodeIndex;
	}

	
}
