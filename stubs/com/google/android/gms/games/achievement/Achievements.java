// Stand-in for Play Games' achievements service: keeps each player's unlocked achievements and steps in memory, in this process.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ids come from the game's resources, so the service knows no step totals: an incremented
 * achievement only counts its steps. isUnlocked and getCurrentSteps read what a player holds.
 */
public class Achievements {

	/** What the service holds for one player. */
	private static final class Progress {
		final Set<String> unlocked = new HashSet<String>();
		final Map<String, Integer> steps = new HashMap<String, Integer>();
	}

	private final Map<String, Progress> progressByPlayer = new HashMap<String, Progress>();

	public synchronized void unlock(GoogleApiClient client, String id) {
		progressOf(client).unlocked.add(id);
	}

	public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
		Map<String, Integer> steps = progressOf(client).steps;
		steps.put(id, getCurrentSteps(client, id) + numSteps);
	}

	/** The Play Games app's achievements screen. */
	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		progressOf(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public synchronized boolean isUnlocked(GoogleApiClient client, String id) {
		return progressOf(client).unlocked.contains(id);
	}

	public synchronized int getCurrentSteps(GoogleApiClient client, String id) {
		Integer steps = progressOf(client).steps.get(id);
		return steps == null ? 0 : steps;
	}

	private Progress progressOf(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Progress progress = progressByPlayer.get(client.getAccountName());
		if (progress == null) {
			progress = new Progress();
			progressByPlayer.put(client.getAccountName(), progress);
		}
		return progress;
	}
}
