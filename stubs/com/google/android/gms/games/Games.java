// Stand-in for the Play Games API entry point: only its saved-games service (Snapshots), kept in this process.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}
}
