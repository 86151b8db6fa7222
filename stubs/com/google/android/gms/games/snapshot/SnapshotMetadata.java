// Stand-in for Play Games' SnapshotMetadata: what the stand-in Snapshots service keeps about a snapshot.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {

	final String description;
	private final long lastModifiedTimestamp;

	SnapshotMetadata(String description, long lastModifiedTimestamp) {
		this.description = description;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}
}
