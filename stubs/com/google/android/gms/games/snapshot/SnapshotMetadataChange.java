// Stand-in for Play Games' SnapshotMetadataChange: the metadata that a commit to the stand-in Snapshots service sets.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {

	final String description;

	private SnapshotMetadataChange(String description) {
		this.description = description;
	}

	public static final class Builder {
		private String description;

		public Builder fromMetadata(SnapshotMetadata metadata) {
			description = metadata.description;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
