// Stand-in for Play Games' Snapshot: one opened saved game of the stand-in Snapshots service.
package com.google.android.gms.games.snapshot;

public final class Snapshot {

	final Snapshots.Slot slot;
	/** The slot's revision when this snapshot was opened. */
	final int revision;
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	Snapshot(Snapshots.Slot slot, int revision, SnapshotMetadata metadata, byte[] data) {
		this.slot = slot;
		this.revision = revision;
		this.metadata = metadata;
		this.contents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
