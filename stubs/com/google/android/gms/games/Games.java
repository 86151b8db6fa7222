// Stand-in for the Play Games API entry point: its achievements and saved-games services, kept in this process.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final Achievements Achievements = new Achievements();

	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}
}
