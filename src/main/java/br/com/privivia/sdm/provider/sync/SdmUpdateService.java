/*
 * Runs as a WorkManager background job that brings the local questions table up to date from
 * downloaded update batches. It only works once the database has been imported and the network is
 * available, starting from the stored live database version. Each batch newer than that version is
 * applied to SQLite in its own transaction, and the stored version advances after each batch. It
 * then records the time of the check and notifies the user when any changes were applied.
 */
package br.com.privivia.sdm.provider.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.InputStream;
import java.util.List;

import update.SyncChange;
import update.UpdateBatch;
import update.UpdateManifest;
import notification.UpdateNotifier;
import br.com.privivia.sdm.f.NetworkUtils;
import network.UpdateDownloader;
import preferences.PrefsHelper;
import database.DatabaseHelper;

public class SdmUpdateService extends Worker {
		
	public SdmUpdateService(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	} 
	
	/**
	 * Applies one batch in a single transaction, so a thrown exception skips
	 * setTransactionSuccessful and endTransaction rolls back the whole batch. A null or empty list
	 * returns before the database is opened.
	 */
	private void applyChanges(List<SyncChange> changes) {
		if (changes == null || changes.size() <= 0) {
			return;
		}
		
		DatabaseHelper mOpenHelper = new DatabaseHelper(getApplicationContext());
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (SyncChange change : changes) {
				if (change.getType() == SyncChange.ChangeType.INSERT) {
					ContentValues values = change.getValues();
					// Both inserted and updated rows get read_status reset to 0.
					values.put("_id", change.getId());
					values.put("read_status", 0);
					db.insert("questions", null, values);
				}
				else if (change.getType() == SyncChange.ChangeType.UPDATE) {
					ContentValues values = change.getValues();
					values.put("read_status", 0);
					db.update("questions", values, "_id=" + change.getId(), null);
				}
				else if (change.getType() == SyncChange.ChangeType.DELETE) {
					db.delete("questions", "_id=" + change.getId(), null);
				}
			}
			
            db.setTransactionSuccessful();	
		}
		finally {
			db.endTransaction();
			mOpenHelper.close();
		}
	}
	
	/**
	 * Returns the number of changes applied, which is 0 when the database isn't imported, the
	 * network is unavailable or the download returns null.
	 */
	private int syncDatabase() {
		SharedPreferences prefs = PrefsHelper.getPreferences(getApplicationContext());
		int changedCount = 0;
		
		boolean isDatabaseImported = prefs.getBoolean("is_database_imported", false);
		if (!isDatabaseImported) {
			return changedCount;
		}
		
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			return changedCount;
		}
		
		// Check for updates and apply them
		Log.d("SDM", "Starting DB update");
		
		UpdateDownloader downloader = new UpdateDownloader();
		int currentVersion = PrefsHelper.getPreferences(getApplicationContext())
				.getInt("pref_live_db_version", 24);
		
		InputStream is = downloader.download(currentVersion);
		if (is != null) {
			UpdateManifest manifest = UpdateManifest.forVersion(currentVersion);
			manifest.parse(is);
			
			if (manifest.getBatches() != null && manifest.getBatches().size() > 0) {
				for (UpdateBatch batch : manifest.getBatches()) {
					// Batches at or below the current version are skipped. For example, with a
					// stored version of 24 and batches 24, 25 and 26, only 25 and 26 are applied
					// and the version ends at 26.
					if (currentVersion < batch.getVersion()) {
						applyChanges(batch.getChanges());
						changedCount += batch.getChanges().size();
						currentVersion = batch.getVersion();
						
						// Saving the version after each batch keeps earlier batches recorded if a
						// later batch throws.
						SharedPreferences.Editor editor = prefs.edit();
		    			editor.putInt("pref_live_db_version", currentVersion);
		    			editor.apply();
					}
				}
			}
			
			// The check time is only recorded when the download returned a stream.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("pref_last_update_check", System.currentTimeMillis());
			editor.apply();
			
			Log.d("SDM", "Update successfully: " + changedCount);
			
			// Notify the user about the applied changes
			if (changedCount > 0) {
				UpdateNotifier.showNotification(getApplicationContext(), changedCount);
			}
		}
		
		return changedCount;
	}

	@NonNull
	@Override
	public Result doWork() {
		Log.d("SDM", "SdmUpdateService started");
		// The change count is discarded, and the job reports success whatever the outcome.
		syncDatabase();
		return Result.success();
    }
}
