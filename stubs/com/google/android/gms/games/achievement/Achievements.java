// Stand-in for Play Games' achievements service: keeps each player's unlocked achievements in memory, in this process.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {

	private final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();

	public synchronized void unlock(GoogleApiClient apiClient, String id) {
		Set<String> ids = unlocked.get(apiClient.getAccountName());
		if (ids == null) {
			ids = new HashSet<String>();
			unlocked.put(apiClient.getAccountName(), ids);
		}
		ids.add(id);
	}
}
