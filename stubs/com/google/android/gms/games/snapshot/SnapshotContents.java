// Stand-in for Play Games' SnapshotContents: the bytes of an opened snapshot, until it is committed.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {

	private byte[] data;
	private boolean closed = false;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public synchronized byte[] readFully() throws IOException {
		checkOpen();
		return data.clone();
	}

	public synchronized boolean writeBytes(byte[] content) {
		checkOpen();
		data = content.clone();
		return true;
	}

	/** Ends the use of these contents (commit or conflict resolution) and hands back their bytes. */
	synchronized byte[] close() {
		checkOpen();
		closed = true;
		return data;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("Snapshot contents are closed");
		}
	}
}
