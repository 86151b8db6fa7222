// Stand-in for Play Games' achievements service: keeps each player's achievement steps in memory, in this process.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids come from the game's resources, so the service knows no step totals: an incremented
 * achievement only counts its steps.
 */
public class Achievements {

	private final Map<String, Map<String, Integer>> stepsByPlayer = new HashMap<String, Map<String, Integer>>();

	public synchronized void unlock(GoogleApiClient client, String id) {
		stepsOf(client);
	}

	public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
		stepsOf(client).put(id, getCurrentSteps(client, id) + numSteps);
	}

	/** The Play Games app's achievements screen. */
	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		stepsOf(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	private int getCurrentSteps(GoogleApiClient client, String id) {
		Integer steps = stepsOf(client).get(id);
		return steps == null ? 0 : steps;
	}

	private Map<String, Integer> stepsOf(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Map<String, Integer> steps = stepsByPlayer.get(client.getAccountName());
		if (steps == null) {
			steps = new HashMap<String, Integer>();
			stepsByPlayer.put(client.getAccountName(), steps);
		}
		return steps;
	}
}
