// Stand-in for Play Games' leaderboards service: keeps each player's best score per leaderboard in memory, in this process.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Higher scores are better: a submitted score replaces the player's best only when it beats it.
 */
public class Leaderboards {

	private final Map<String, Map<String, Long>> bestByPlayer = new HashMap<String, Map<String, Long>>();

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Long best = getBestScore(client, leaderboardId);
		if (best == null || score > best) {
			bestOf(client).put(leaderboardId, score);
		}
	}

	/** The Play Games app's screen of the given leaderboard. */
	public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		bestOf(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}

	/** @return the player's best score on the leaderboard, or null before the first submission */
	private Long getBestScore(GoogleApiClient client, String leaderboardId) {
		return bestOf(client).get(leaderboardId);
	}

	private Map<String, Long> bestOf(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Map<String, Long> best = bestByPlayer.get(client.getAccountName());
		if (best == null) {
			best = new HashMap<String, Long>();
			bestByPlayer.put(client.getAccountName(), best);
		}
		return best;
	}
}
