// Stand-in for Play Games' saved-games service: keeps each player's snapshots in memory, in this process.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Snapshots are kept per signed-in player and name. A commit made on a snapshot that another client
 * has committed since it was opened does not overwrite that one: it stays with the committing
 * client as a conflict, which its next open reports (4004) until resolveConflict settles it.
 */
public class Snapshots {

	public interface OpenSnapshotResult {
		Status getStatus();

		Snapshot getSnapshot();

		String getConflictId();

		Snapshot getConflictingSnapshot();
	}

	public interface CommitSnapshotResult {
		Status getStatus();
	}

	private static final int SNAPSHOT_NOT_FOUND = 4000;
	private static final int SNAPSHOT_CONFLICT = 4004;
	private static final int SNAPSHOT_CONFLICT_MISSING = 4006;

	/** What the service holds under one name for one player. */
	static final class Slot {
		byte[] data = new byte[0];
		SnapshotMetadata metadata = new SnapshotMetadata(null, System.currentTimeMillis());
		int revision = 0;
		GoogleApiClient writer = null;
		Snapshot conflict = null;
		GoogleApiClient conflictOwner = null;
		String conflictId = null;
	}

	private static final class OpenResult implements OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;
		private final String conflictId;
		private final Snapshot conflictingSnapshot;

		OpenResult(Status status, Snapshot snapshot, String conflictId, Snapshot conflictingSnapshot) {
			this.status = status;
			this.snapshot = snapshot;
			this.conflictId = conflictId;
			this.conflictingSnapshot = conflictingSnapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public String getConflictId() {
			return conflictId;
		}

		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}
	}

	private final Map<String, Map<String, Slot>> slotsByPlayer = new HashMap<String, Map<String, Slot>>();
	private int conflictCount = 0;

	/**
	 * Play Games opens a snapshot in the background, but this stub does the whole open under the
	 * object's lock before it returns, so await() on the result never blocks.
	 */
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		Map<String, Slot> slots = slotsOf(client);
		Slot slot = slots.get(name);
		if (slot == null) {
			if (!createIfNotFound) {
				return opened(new Status(SNAPSHOT_NOT_FOUND, "No snapshot named " + name), null, null, null);
			}
			slot = new Slot();
			slots.put(name, slot);
		}
		if (slot.conflict != null && slot.conflictOwner == client) {
			return opened(new Status(SNAPSHOT_CONFLICT, "Snapshot " + name + " is in conflict"),
					new Snapshot(slot, slot.revision, slot.metadata, slot.data), slot.conflictId, slot.conflict);
		}
		return opened(new Status(0, null), new Snapshot(slot, slot.revision, slot.metadata, slot.data), null, null);
	}

	/** Keeps the given snapshot's contents and metadata in place of the conflicting pair and opens the result. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		for (Slot slot : slotsOf(client).values()) {
			if (conflictId != null && conflictId.equals(slot.conflictId) && slot.conflictOwner == client) {
				slot.data = snapshot.getSnapshotContents().close();
				slot.metadata = snapshot.getMetadata();
				slot.revision++;
				slot.writer = client;
				slot.conflict = null;
				slot.conflictOwner = null;
				slot.conflictId = null;
				return opened(new Status(0, null), new Snapshot(slot, slot.revision, slot.metadata, slot.data), null, null);
			}
		}
		return opened(new Status(SNAPSHOT_CONFLICT_MISSING, "No conflict " + conflictId), null, null, null);
	}

	public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		slotsOf(client);
		byte[] data = snapshot.getSnapshotContents().close();
		SnapshotMetadata metadata = new SnapshotMetadata(change.description, System.currentTimeMillis());
		Slot slot = snapshot.slot;
		if (snapshot.revision == slot.revision || slot.writer == client) {
			slot.data = data;
			slot.metadata = metadata;
			slot.revision++;
			slot.writer = client;
		} else {
			// another client committed since this snapshot was opened
			slot.conflict = new Snapshot(slot, snapshot.revision, metadata, data);
			slot.conflictOwner = client;
			slot.conflictId = "conflict-" + (++conflictCount);
		}
		final Status status = new Status(0, null);
		return new PendingResult<CommitSnapshotResult>(() -> status);
	}

	private Map<String, Slot> slotsOf(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Map<String, Slot> slots = slotsByPlayer.get(client.getAccountName());
		if (slots == null) {
			slots = new HashMap<String, Slot>();
			slotsByPlayer.put(client.getAccountName(), slots);
		}
		return slots;
	}

	private static PendingResult<OpenSnapshotResult> opened(Status status, Snapshot snapshot, String conflictId, Snapshot conflicting) {
		return new PendingResult<OpenSnapshotResult>(new OpenResult(status, snapshot, conflictId, conflicting));
	}
}
