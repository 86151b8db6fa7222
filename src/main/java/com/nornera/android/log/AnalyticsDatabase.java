/*
 * Stores ad analytics in two SQLite tables and turns them into JSON lines for upload. Each ad gets
 * one analytics row: addAnalytics creates it with a timestamp, and saveAnalytics then fills it
 * column by column. Per-event outcomes go to event rows, which saveEvent writes under an
 * analytics_id and an event key. dumpEntries joins each analytics row with its events into one
 * flat JSON object and returns the row ids, which deleteEntries can then remove; clearUploaded
 * caps the table size. All data methods are synchronized on the instance, bracket their work with
 * acquireDatabase and releaseDatabase, and report any throwable instead of throwing it.
 */
package com.nornera.android.log;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nornera.android.NorneRaOptions;
import com.nornera.android.util.ClientProviders;
import com.nornera.android.util.IdValueList;
import com.nornera.android.util.TimedSQLiteHelper;
import com.nornera.android.profile.DeviceProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import org.json.JSONObject;

class AnalyticsDatabase extends TimedSQLiteHelper implements LogStore
{

	@SuppressLint("SimpleDateFormat")
	private static final DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );

	static
	{
		dateFormat.setTimeZone( new SimpleTimeZone( 0, "UTC" ) );
	}

	AnalyticsDatabase( Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler )
	{
		super( context, "nornera_oehkxth.db", null, 7, defaultExceptionHandler );
	}

	/**
	 * Flattens every event row of one analytics record into the JSON, prefixing each field with
	 * the event key. For example, a "click" row with triggered 1 and duration 1200 adds
	 * "click_fired": true and "click_duration": 1200. A triggered value of 0 adds nothing, null
	 * columns are skipped, and a row with a null key is ignored. On error it reports and keeps
	 * whatever fields were already put.
	 */
	private void putEventFields( SQLiteDatabase sqLiteDatabase, long id, JSONObject data )
	{
		try
		{
			Cursor events = sqLiteDatabase.query( "event", null, "analytics_id=?", new String[] { String.valueOf( id ) }, null, null, null );

			int keyIdx = events.getColumnIndex( "key" );
			int triggeredIdx = events.getColumnIndex( "triggered" );
			int durationIdx = events.getColumnIndex( "duration" );
			int adErrorIdx = events.getColumnIndex( "ad_error" );
			int errorMessageIdx = events.getColumnIndex( "error_message" );

			while ( events.moveToNext() )
			{
				if ( !events.isNull( keyIdx ) )
				{
					String prefix = events.getString( keyIdx ) + "_";

					if ( !events.isNull( triggeredIdx ) )
					{
						if ( events.getInt( triggeredIdx ) == 1 )
						{
							data.put( prefix + "fired", true );
						}
					}

					if ( !events.isNull( durationIdx ) )
					{
						data.put( prefix + "duration", events.getLong( durationIdx ) );
					}

					if ( !events.isNull( adErrorIdx ) )
					{
						data.put( prefix + "ad_error", events.getString( adErrorIdx ) );
					}

					if ( !events.isNull( errorMessageIdx ) )
					{
						data.put( prefix + "error_msg", events.getString( errorMessageIdx ) );
					}
				}
			}

			events.close();
		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

	/**
	 * An analyticsId of -1 inserts a new row and returns its id, or -1 if the insert fails. Any
	 * other id updates that row and returns the same id only if a row matched, so id 42 with no
	 * row 42 yields -1. A null database also yields -1 without touching anything.
	 */
	private synchronized long writeAnalytics( long analyticsId, ContentValues values )
	{
        long retAnalyticsId = -1;

		try
		{
			SQLiteDatabase sqLiteDatabase = acquireDatabase();

			if ( sqLiteDatabase != null )
			{
				long result;

				if( analyticsId == -1 ) {
					// Analytics has not been created yet. Create it.
					result = sqLiteDatabase.insert("analytics" , null, values);
				} else {
					// Analytics has been created. Update it!
					int affectedRows = sqLiteDatabase.update("analytics", values, "_id=?", new String[]{String.valueOf(analyticsId)});
					result = affectedRows != 0 ? analyticsId : -1;
				}

				releaseDatabase();

				retAnalyticsId = result;
			}
		}
		catch ( Throwable t )
		{
			reportError( t );
		}

		return retAnalyticsId;
	}

	synchronized long saveAnalytics( long analyticsId, ContentValues values )
	{
		return writeAnalytics( analyticsId, values );
	}

	/**
	 * Creates the row that later writes fill in. dev is stored as 1 only in the development
	 * environment and left null otherwise, which dumpEntries turns into "dev": true or no key at
	 * all.
	 */
	synchronized long addAnalytics( Context context )
	{
		ContentValues values = new ContentValues();

		values.put( "timestamp", System.currentTimeMillis() );

		if ( NorneRaOptions.getInstance( context ).isDevelopmentEnvironment() )
		{
			values.put( "dev", 1 );
		}

		return writeAnalytics( -1, values );
	}

	/**
	 * A count of zero or less means no LIMIT. Each row becomes a JSON string paired with its _id,
	 * so the caller can delete exactly what it uploaded. Returns null if the database is
	 * unavailable or anything throws, never a partial list.
	 */
	@Override
	public synchronized IdValueList<String> dumpEntries( Context context, int count )
	{
		IdValueList<String> results = null;

		try
		{
			SQLiteDatabase sqLiteDatabase = acquireDatabase();

			if ( sqLiteDatabase != null )
			{
				String limit = null;

				if ( count > 0 )
				{
					limit = String.valueOf( count );
				}

				Cursor data = sqLiteDatabase.query( "analytics", null, null, null, null, null, null, limit );

				results = new IdValueList<>();

				int idx = data.getColumnIndex( "_id" );
				int idxTimestamp = data.getColumnIndex( "timestamp" );
				int idxCpId = data.getColumnIndex( "cp_id" );
				int idxCrId = data.getColumnIndex( "cr_id" );
				int idxAdType = data.getColumnIndex( "ad_type" );
				int idxRequestAgent = data.getColumnIndex( "request_agent" );
				int idxConnectionType = data.getColumnIndex( "connection_type" );
				int idxMobileConnectionType = data.getColumnIndex( "mobile_connection_type" );
				int idxDev = data.getColumnIndex( "dev" );

				// These values are the same for every row, so they are read once before the loop.
				String packageName = context.getPackageName();
				String appId = ClientProviders.getCommunicationClient( context ).getAppId();
                String madId = DeviceProperties.getMadId(context);
				String model = DeviceProperties.model;
				String manufacturer = DeviceProperties.manufacturer;
				int osVersion = DeviceProperties.osVersion;

				while ( data.moveToNext() )
				{
					long id;
					JSONObject json = new JSONObject();

					json.put( "type", "sdk_analytics" );
					json.put( "@version", 7 );

					long sdt = data.getLong( idxTimestamp );

					json.put( "sdt", dateFormat.format( new Date( sdt ) ) );
					json.put( "device_model", model );
					json.put( "device_manufacturer", manufacturer );
					json.put( "sdk_version_code", 20200 );
					json.put( "sdk_code_version", 20200 );
					json.put( "os", "android" );
					json.put( "os_version", osVersion );
					json.put( "app_package_name", packageName );
					json.put( "app_id", appId );
					json.put( "mad_id", madId );

					if ( !data.isNull( idxCpId ) )
					{
						json.put( "cp_id", data.getString( idxCpId ) );
					}

					if ( !data.isNull( idxCrId ) )
					{
						json.put( "cr_id", data.getString( idxCrId ) );
					}

					if ( !data.isNull( idxAdType ) )
					{
						json.put( "ad_type", data.getString( idxAdType ) );
					}

					if ( !data.isNull( idxRequestAgent ) )
					{
						json.put( "req_agent", data.getString( idxRequestAgent ) );
					}

					if ( !data.isNull( idxConnectionType ) )
					{
						json.put( "con", data.getInt( idxConnectionType ) );
					}

					if ( !data.isNull( idxMobileConnectionType ) )
					{
						json.put( "mob_con_type", data.getInt( idxMobileConnectionType ) );
					}

					// Any non-null dev value maps to true; addAnalytics only ever writes 1.
					if ( !data.isNull( idxDev ) )
					{
						json.put( "dev", true );
					}

					// Event fields are merged last, into the same object as the row's own columns.
					putEventFields( sqLiteDatabase, id = data.getLong( idx ), json );

					results.add( id, json.toString() );
				}

				data.close();

				releaseDatabase();
			}
		}
		catch ( Throwable t )
		{
			reportError( t );

			results = null;
		}

		return results;
	}

	@Override
	public synchronized void deleteEntries( List<Long> analyticsIds )
	{
		try
		{
			SQLiteDatabase sqLiteDatabase = acquireDatabase();

			if ( sqLiteDatabase != null )
			{
				// Ids are joined into an IN list, so [3, 7] gives "3, 7". The events of the same
				// records are deleted along with them.
				String ids = TextUtils.join( ", ", analyticsIds );

				String sqlCommand = String.format( "DELETE FROM %s WHERE %s IN (%s);", "analytics", "_id", ids );
				String sqlCommand2 = String.format( "DELETE FROM %s WHERE %s IN (%s);", "event", "analytics_id", ids );

				sqLiteDatabase.execSQL( sqlCommand );
				sqLiteDatabase.execSQL( sqlCommand2 );

				releaseDatabase();
			}
		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

	/**
	 * Updates the first event row matching the record and key, so later calls for the same key
	 * merge new columns into it. For example, a triggered write followed by a duration write
	 * leaves both set. With no match, it adds analytics_id and key to the caller's values and
	 * inserts them. Returns true only if a row was updated or inserted.
	 */
	synchronized boolean saveEvent( long id, String event, ContentValues values )
	{
		boolean success = false;

		try
		{
			SQLiteDatabase sqLiteDatabase = acquireDatabase();

			if ( sqLiteDatabase != null )
			{
				Cursor rows = sqLiteDatabase.query( "event", new String[] { "_id" }, "analytics_id=? AND key=?", new String[] { String.valueOf( id ), event }, null, null, null );

				boolean saved;

				if ( rows.moveToNext() )
				{
					long eventId = rows.getLong( 0 );

					saved = sqLiteDatabase.update( "event", values, "_id=?", new String[] { String.valueOf( eventId ) } ) > 0;
				}
				else
				{
					values.put( "analytics_id", id );
					values.put( "key", event );

					saved = sqLiteDatabase.insert( "event", null, values ) > -1;
				}

				rows.close();

				releaseDatabase();

				success = saved;
			}
		}
		catch ( Throwable t )
		{
			reportError( t );
		}

		return success;
	}

	@Override
	public synchronized void clearUploaded()
	{
		try
		{
			SQLiteDatabase sqLiteDatabase = acquireDatabase();

			if ( sqLiteDatabase != null )
			{
				long entries = DatabaseUtils.queryNumEntries( sqLiteDatabase, "analytics" );

				// Keep only the newest 1000 analytics records and their events
				if ( entries > 1000 )
				{
					// With 1500 rows, entries - 1000 is 500, so the 500 oldest by timestamp are
					// removed. Events go first because their delete selects ids from analytics
					// through the same subquery; deleting analytics first would leave those events
					// unmatched.
					String subquery = "SELECT _id FROM analytics ORDER BY timestamp ASC LIMIT " + ( entries - 1000 );
					String sqlCommand = "DELETE FROM %s WHERE %s IN (" + subquery + ");";
					String sqlCommand2 = String.format( sqlCommand, "event", "analytics_id" );
					String sqlCommand3 = String.format( sqlCommand, "analytics", "_id" );

					sqLiteDatabase.execSQL( sqlCommand2 );
					sqLiteDatabase.execSQL( sqlCommand3 );
				}

				releaseDatabase();
			}
		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

	@Override
	public void onCreate( SQLiteDatabase sqLiteDatabase )
	{
		try
		{
			// event.analytics_id carries no foreign key, so events are removed by hand in
			// deleteEntries and clearUploaded.
			sqLiteDatabase.execSQL(
					"CREATE TABLE analytics(" +
							"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"timestamp INTEGER, " +
							"cp_id TEXT, " +
							"cr_id TEXT, " +
							"ad_type TEXT, " +
							"request_agent TEXT, " +
							"connection_type INTEGER, " +
							"mobile_connection_type INTEGER, " +
							"dev INTEGER" +
							"); "
			);

			sqLiteDatabase.execSQL(
					"CREATE TABLE event(" +
							"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"analytics_id TEXT NOT NULL, " +
							"key TEXT NOT NULL, " +
							"triggered INTEGER, " +
							"duration TEXT, " +
							"ad_error TEXT, " +
							"error_message TEXT" +
                            "); "
			);

		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

	@Override
	public void onDowngrade( SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion )
	{
		try
		{
			// Downgrade and upgrade both discard all stored records and rebuild the current
			// schema.
			sqLiteDatabase.execSQL( "DROP TABLE IF EXISTS analytics" );
			sqLiteDatabase.execSQL( "DROP TABLE IF EXISTS event" );

			onCreate( sqLiteDatabase );
		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

	@Override
	public void onUpgrade( SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion )
	{
		try
		{
			sqLiteDatabase.execSQL( "DROP TABLE IF EXISTS analytics" );
			sqLiteDatabase.execSQL( "DROP TABLE IF EXISTS event" );

			onCreate( sqLiteDatabase );
		}
		catch ( Throwable t )
		{
			reportError( t );
		}
	}

}
