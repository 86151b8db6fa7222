/*
 * Keeps the player's jump count and ad-free expiry in one Play Games snapshot named
 * "jdb_snapshot", either loading it into the running game or writing the running game out to it.
 * loadInBackground and saveInBackground start LoadSnapshotTask or SaveSnapshotTask only while the
 * client is connected and not connecting. Those tasks call loadSnapshot or saveSnapshot off the
 * main thread, and both methods block on await(), retry up to three attempts one second apart, and
 * pass the opened snapshot through resolveSnapshotConflicts. Shared state lives in two static
 * flags, snapshotLoaded and isSaving, plus the "pref_savedg_ispending" preference, which marks a
 * save that failed every attempt so the next load pushes local data instead.
 */
package br.com.privivia.sdm.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import br.com.privivia.jdb2.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

import java.util.Date;

import br.com.privivia.sdm.ads.NoAdsManager;

public final class CloudSaveManager {

	/**
	 * Static, so every manager instance shares it. Once it is true, loadInBackground starts no
	 * more loads until resetPendingSave clears it.
	 */
	private static boolean snapshotLoaded = false;

	/**
	 * SaveSnapshotTask raises this flag around saveSnapshot, and saveInBackground does not start a
	 * new task while it is raised.
	 */
	static boolean isSaving = false;

	private GoogleApiClient apiClient = null;

	private Context context = null;

	private GameController gameSession = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Clearing both flags lets the next loadInBackground load from the cloud again instead of
	 * being turned into a save.
	 */
	public static void resetPendingSave(final Context ctx) {
		snapshotLoaded = false;
		CloudSaveManager.setSavePending(ctx, false);
	}

	/**
	 * Written with commit(), so the value is on disk before this returns. A null context or null
	 * preferences skips the write.
	 */
	private static void setSavePending(final Context ctx, final boolean val) {
		if (ctx != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			if (prefs != null) {
				prefs.edit().putBoolean("pref_savedg_ispending", val).commit();
			}
		}

	}

	/**
	 * The save path calls context.getApplicationContext(), so the context must be non-null for
	 * saves.
	 */
	public CloudSaveManager(final Context ctx, final GoogleApiClient apiClient) {
		this.context = ctx;
		this.apiClient = apiClient;
		this.gameSession = GameController.getInstance(context);
	}

	/**
	 * Returns true only when the bytes decode to a non-null SavedGame and both setters finish. An
	 * exception from the setters gives false. A ClassNotFoundException from decoding is passed up
	 * so loadSnapshot can treat the cloud data as unreadable. The cloud coin value replaces the
	 * local jump count rather than adding to it.
	 */
	private boolean applySavedGame(final byte[] bytes) throws ClassNotFoundException {
		SavedGame saveData = SavedGame.fromByteArray(bytes);
		if (saveData != null) {
			try {
				gameSession.saveJumps(saveData.coins);
				NoAdsManager.getInstance(this.context).setNoAdsUntil(saveData.noAdTime);
				Log.i("SDM", "Saved game data was successfuly loaded into current game session!");
				return true;
			} catch (Exception ex) {
				Log.w("SDM", "Could not save game data into current game session");
			}
		}

		return false;
	}

	/**
	 * Each call raises attempts before it tries. Started with 0, it runs at most three times: 1
	 * fails, sleep, 2 fails, sleep, 3 fails, and 3 < 3 stops it. It returns early on status 4000
	 * or after an unreadable snapshot is overwritten.
	 */
	void loadSnapshot(int attempts) {
		attempts++;
		try {
			// Opens without creating (false), so a missing snapshot is reported rather than made.
			// await() blocks, so this must not run on the main thread.
			OpenSnapshotResult result = ((OpenSnapshotResult) Games.Snapshots.open(apiClient, "jdb_snapshot", false).await());

			Snapshot snapshot = resolveSnapshotConflicts(result, 0);

			if (snapshot == null) {
				// status 4000: no snapshot exists yet, nothing to retry
				if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 4000) {
					Log.w("SDM", "Could not find any snapshot");
					return;
				}

			} else {

				byte[] data = null;

				try {
					data = snapshot.getSnapshotContents().readFully();
				} catch (Exception ex) {
					Log.w("SDM", "Could not open the snapshot: " + ex.getMessage());
				}

				// A failed read leaves data null and snapshotLoaded unchanged, so control falls
				// through to the retry.
				if (data != null) {
					try {
						// A false result, from empty decoding or a failed setter, also leads to a
						// retry.
						snapshotLoaded = applySavedGame(data);
					} catch (ClassNotFoundException ex) {
						// unreadable cloud data: overwrite it with the local game
						saveInBackground();
						// Marking the snapshot as loaded stops further loads from pulling cloud
						// data over the game that is being saved.
						snapshotLoaded = true;
						return;
					}
				}
			}

		} catch (IllegalStateException isex) {
			// A disconnection skips the rest of the attempt and goes to the retry check below.
			Log.w("SDM", "Did we get disconnected while loading? " + isex.getMessage());
		}
		if ((!snapshotLoaded)) {
			if (attempts < 3) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
				}
				this.loadSnapshot(attempts);
			}
		}
	}

	private void setPendingFlag(final boolean flag) {
		setSavePending(this.context, flag);
	}

	/**
	 * Builds one indeterminate dialog, which touching outside it does not close, and reuses it
	 * afterwards. The message is set only when the dialog is not already showing, so a call while
	 * it is visible keeps the old text. Errors from show() are ignored. Call this on the UI
	 * thread.
	 */
	final void showProgress(final int resId) {
		if (this.context != null) {
			String msg = this.context.getString(resId);
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this.context);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(msg);
				try {
					progressDialog.show();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Returns false when there is no context or no preferences.
	 */
	final boolean isSavePending() {
		boolean result = false;
		if (this.context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			if (prefs != null) {
				boolean val = prefs.getBoolean("pref_savedg_ispending", false);
				if (val) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Does nothing if no dialog was ever created or it is already hidden.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Status 0 and status 4002 return the snapshot as is. Status 4004 keeps the snapshot with the
	 * later last-modified time and resubmits it, for up to three rounds. On a tie the first snapshot,
	 * result.getSnapshot(), wins. A null result, any other status, or too many rounds gives null.
	 */
	Snapshot resolveSnapshotConflicts(OpenSnapshotResult result, int attempts) {
		attempts++;
		Snapshot snapshot = null, resolvedSnapshot = null;
		if (result != null) {
			int statusCode = result.getStatus().getStatusCode();
			Log.i("SDM", "Save Result status: " + statusCode);
			if (statusCode == 0) {
				return result.getSnapshot();
			}
			if (statusCode == 4002) {
				return result.getSnapshot();
			}
			// status 4004: conflict, keep the most recently modified snapshot
			if (statusCode == 4004) {
				snapshot = result.getSnapshot();
				resolvedSnapshot = result.getConflictingSnapshot();
				Snapshot chosenSnapshot = ((snapshot.getMetadata().getLastModifiedTimestamp() < resolvedSnapshot.getMetadata().getLastModifiedTimestamp()) ? resolvedSnapshot : snapshot);
				OpenSnapshotResult resolveResult = ((OpenSnapshotResult) Games.Snapshots
						.resolveConflict(apiClient, result.getConflictId(), chosenSnapshot).await());
				// attempts starts at 0 and becomes 1 here. The resolve call always runs, but its
				// result is inspected only in rounds 1 and 2. In round 3 it is discarded and null
				// is returned.
				if (attempts < 3) {
					return resolveSnapshotConflicts(resolveResult, attempts);
				} else {
					Log.e("SDM", "Could not resolve snapshot conflicts");
				}
			}
		}
		return null;
	}

	/**
	 * No save is scheduled when the client is missing, disconnected or connecting, or while a save
	 * is running. The pending flag is left as it was.
	 */
	public void saveInBackground() {
		if (this.apiClient != null && this.apiClient.isConnected() && !this.apiClient.isConnecting() && !isSaving) {
			new SaveSnapshotTask(this).execute();
		}
	}

	/**
	 * Opens with create set to true, so the first save makes the snapshot. It uses the same
	 * three-attempt schedule as loadSnapshot and serializes the game again on each attempt.
	 * Success clears the pending flag. Exhausting every attempt sets it, so the next
	 * LoadSnapshotTask saves instead of loading.
	 */
	protected void saveSnapshot(int attempts) {
		attempts++;
		Context appctx = context.getApplicationContext();
		byte[] dataToSave = gameSession.toSavedGame().toByteArray();
		try {
			OpenSnapshotResult result = ((OpenSnapshotResult) Games.Snapshots
					.open(apiClient, "jdb_snapshot", true).await());

			Snapshot snapshot = resolveSnapshotConflicts(result, 0);

			if (snapshot != null && snapshot.getSnapshotContents() != null) {
				snapshot.getSnapshotContents().writeBytes(dataToSave);

				// The description ends with today's date in the app's medium date format.
				String date = DateFormat.getMediumDateFormat(appctx).format(
						new Date());
				String description = appctx
						.getString(R.string.saved_games_snapshot_description)
						+ " - " + date;

				// fromMetadata carries over the existing metadata, so only the description
				// changes.
				com.google.android.gms.games.snapshot.SnapshotMetadataChange meta = new com.google.android.gms.games.snapshot.SnapshotMetadataChange.Builder()
						.fromMetadata(snapshot.getMetadata()).setDescription(description).build();
				CommitSnapshotResult commitResult =
						((CommitSnapshotResult) Games.Snapshots
								.commitAndClose(apiClient, snapshot, meta).await());
				if (commitResult.getStatus() == null || !commitResult.getStatus().isSuccess()) {
					Log.w("SDM", "Failed to commit Snapshot: " + commitResult.getStatus().getStatusMessage());
				} else {
					Log.i("SDM", "Sucessfuly saved the game snapshot!");
					setPendingFlag(false);
					return;
				}
			}
			Log.w("SDM", "Could not open Snapshot for update: " + result.getStatus().getStatusMessage());

		} catch (IllegalStateException isex) {
			Log.w("SDM", "Did we get disconnected while saving? " + isex.getMessage());
		}

		// The retry runs for attempts 1 and 2. After the third failure control falls through to
		// set the pending flag.
		if (attempts < 3) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
			this.saveSnapshot(attempts);
			return;
		}

		setPendingFlag(true);
	}

	/**
	 * Skipped once a snapshot has been loaded or found unreadable in this process.
	 */
	public void loadInBackground() {
		if (this.apiClient != null && this.apiClient.isConnected() && !this.apiClient.isConnecting() && !snapshotLoaded) {
			new LoadSnapshotTask(this).execute();
		}
	}


}
