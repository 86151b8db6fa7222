/*
 * Runs one update pass in the background for each start request. It proceeds only if the local
 * database is marked as imported, the network is up and the last check is more than three days
 * old. It then downloads the update package for the stored live version and parses it into
 * operation groups. Each group newer than the live version is applied to the questions table in
 * its own transaction, and the new version is saved after each group. Finally it stores the
 * version and the check time, and posts a notification with the operation count if anything was
 * applied.
 */
package br.com.privivia.sdm.provider.updateservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.f.NetworkUtils;
import br.com.privivia.sdm.f.WebApi;
import br.com.privivia.sdm.presentation.MainActivity;
import br.com.privivia.sdm.provider.DatabaseHelper;
import br.com.privivia.sdm.provider.updateservice.model.DbOperation;
import br.com.privivia.sdm.provider.updateservice.model.DbUpdateXmlParser;
import br.com.privivia.sdm.provider.updateservice.model.OperationGroup;
import br.com.privivia.sdm.provider.updateservice.model.OperationType;

import java.io.InputStream;
import java.util.List;

public class DatabaseUpdateService extends IntentService {

	/**
	 * Uses notification id 0, so a later update notification replaces an earlier one. Tapping it
	 * opens MainActivity on top of its declared parent stack.
	 */
	private void showUpdateNotification(int totalActions) {
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setAutoCancel(true)
		        .setColor(android.graphics.Color.WHITE)
		        .setCategory(Notification.CATEGORY_RECOMMENDATION)
		        .setSmallIcon(R.drawable.ic_notification_cloud_update)
		        .setContentTitle((CharSequence) getString(R.string.update_notification_title))
		        .setContentText(getString(R.string.update_notification_details, 
		        		totalActions))
		        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), 
		        		R.mipmap.ic_launcher));
		Intent resultIntent = new Intent(this, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent =
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );

		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(
		    		Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(0, mBuilder.build());	
	}
	
	/**
	 * A null or empty list does nothing. All operations share one transaction, so an exception
	 * rolls back the whole group. The helper is closed in the finally block.
	 */
	private void applyOperations(List<DbOperation> operations) {
		if (operations != null && operations.size() > 0) {
			DatabaseHelper dbH = new DatabaseHelper(getBaseContext());
			SQLiteDatabase db = dbH.getWritableDatabase();
			
			db.beginTransaction();
			
			try {
				for (DbOperation op : operations) {
					if (op.getType() == OperationType.INSERT) {
						ContentValues values = op.getValues();
						// Changes the operation's own ContentValues: the row id comes from the
						// target id, and read_status is forced to 0, overriding any parsed value.
						values.put("_id", op.getTargetId());
						values.put("read_status", 0);
						db.insert("questions", null, values);
					} // insert
					else if (op.getType() == OperationType.UPDATE) {
						ContentValues values = op.getValues();
						values.put("read_status", 0);
						// The target id is an int, so concatenating it into the where clause
						// cannot inject text.
						db.update("questions", 
								values, 
								"_id=" + op.getTargetId(), 
								null);
					} // update
					else if (op.getType() == OperationType.DELETE) {
						db.delete("questions", 
								"_id=" + op.getTargetId(), 
								null);
					} // delete
				} // for
				
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				dbH.close();
			}
		} // if
	}
	
	private boolean shouldCheckForUpdate() {
	    
		// Returns false without a connection, so nothing is downloaded.
		if (NetworkUtils.isNetworkAvailable(this) == false) {
			// Sem conexão
			return false;
		}
		
		// 1000*60*60*24*3 = 259200000 fits in an int, so it does not overflow before being widened
		// to long.
		final long TIME_BETWEEN_CHECKS = 1000 * 60 * 60 * 24 * 3;
	    
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    long lastUpdateCheckMillis = sharedPreferences.getLong("pref_last_update_check", 0);
	    long now = System.currentTimeMillis();
	    
	    // 0 means never checked. A check made two days ago gives 172800000, which is not above the
	    // limit, so no update runs.
	    return lastUpdateCheckMillis == 0 || now - lastUpdateCheckMillis > TIME_BETWEEN_CHECKS;
	}
	
	public DatabaseUpdateService() {
		super("DatabaseUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Until the flag is set, every run returns without doing anything.
		if (sharedPreferences.getBoolean("is_database_imported", false) == true) {
			if (shouldCheckForUpdate()) {
				// Used only as the default live version when none is stored yet.
				int dbInstalledVersion = 6;
				int totalActions = 0;
				int dbLiveVersion = sharedPreferences.getInt("pref_live_db_version", 
						dbInstalledVersion);

				// Verificar atualizacoes: 
				// 1. Carregar um UpdateSet. Dentro deste, virao varios groups
				// com a versao do bd em que devem ser aplicados
				// 2. Se a versao instalada do bd for menor que a versao do grupo, aplicar
				WebApi api = new WebApi();
				InputStream updateFileStream = 
						api.downloadUpdatePackage(dbLiveVersion);
				// If the download returns null, nothing is stored, including the check time, so
				// the next alarm tries again.
				if (updateFileStream != null) {
					DbUpdateXmlParser result = 
							DbUpdateXmlParser.getInstance(dbLiveVersion);
					result.parse(updateFileStream);
					
					// Percorre todos os grupos de operacao
					if (result.getGroups() != null && 
							result.getGroups().size() > 0) {
						// Groups are applied in list order against a live version that rises as
						// they are applied. With live 6 and groups 7, 9, 8, groups 7 and 9 are
						// applied and 8 is skipped.
						for (OperationGroup group : result.getGroups()) {
							if (dbLiveVersion < group.getDatabaseVersion()) {
								applyOperations(group.getOperations());
								// Counts the operations listed, not the rows actually changed.
								totalActions += group.getOperations().size();
								dbLiveVersion = group.getDatabaseVersion();
								// Saving after each group keeps groups that were already applied
								// from being applied again if a later group throws.
								sharedPreferences.edit()
										.putInt("pref_live_db_version", dbLiveVersion)
										.commit();
							}
						}
						
						if (totalActions > 0) {
							showUpdateNotification(totalActions);
						}
					} // Percorre os grupos de operacoes
					
					// The check time is recorded even when no group applied, so the next check
					// waits another three days.
					SharedPreferences.Editor editor = 
							PreferenceManager.getDefaultSharedPreferences(
									getBaseContext()).edit();
					
					editor.putInt("pref_live_db_version", dbLiveVersion);
					editor.putLong("pref_last_update_check", 
							System.currentTimeMillis());
					editor.commit();
				}
			} // Verificação de update
		}
	}
}
