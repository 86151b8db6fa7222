/*
 * Stores SDK error reports in one SQLite table and turns them into JSON lines for upload.
 * saveError inserts one row per report with a timestamp and a development flag. dumpEntries reads
 * rows and builds each line through composeLogLine from the row plus device and app properties.
 * deleteEntries removes the given ids, and clearUploaded caps the table at 1000 rows. Each method
 * and schema callback does nothing while enabled is false.
 */
package com.nornera.android.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nornera.android.NorneRaOptions;
import com.nornera.android.util.ClientProviders;
import com.nornera.android.util.Feature;
import com.nornera.android.util.IdValueList;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.TimedSQLiteHelper;
import com.nornera.android.profile.DeviceProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final class ErrorDatabase extends TimedSQLiteHelper implements LogStore
{

	/**
	 * Locale.US keeps the digits ASCII whatever the device locale is. With UTC set below, 0
	 * formats as 1970-01-01T00:00:00.000Z.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US );

	static
	{
		dateFormat.setTimeZone( new SimpleTimeZone( 0, "UTC" ) );
	}

	private boolean enabled = true;

	protected ErrorDatabase( Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler )
	{
		super( context, "nornera_othudatoneuhdantehu", null, 7, defaultExceptionHandler );
	}

	/**
	 * Replaces spaces and tabs with underscores, so "Ad Loader\tinit" becomes "Ad_Loader_init".
	 */
	protected static String sanitizeTag( String tag )
	{
		return tag.replace( ' ', '_' ).replace( '\t', '_' );
	}

	/**
	 * Returns the new row id, or -1 when disabled, when the database is unavailable or when the
	 * insert fails. The module is stored as its string form.
	 */
	synchronized long saveError( Context context, String tag, Feature module, String error, String stacktrace )
	{
		long id = -1;

		if ( enabled )
		{
			try
			{
				ContentValues values = new ContentValues();

				values.put( "date", System.currentTimeMillis() );
				values.put( "tag", tag );
				values.put( "module", String.valueOf( module ) );
				values.put( "error", error );
				values.put( "stacktrace", stacktrace );

				if ( NorneRaOptions.getInstance( context ).isDevelopmentEnvironment() )
				{
					values.put( "dev", 1 );
				}

				SQLiteDatabase database = acquireDatabase();

				if ( database != null )
				{
					long insertedId = database.insert( "error", null, values );

					releaseDatabase();

					id = insertedId;
				}
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}

		return id;
	}

	@Override
	public synchronized IdValueList<String> dumpEntries( Context context, int count )
	{
		IdValueList<String> results = null;

		if ( enabled )
		{
			try
			{
				SQLiteDatabase database = acquireDatabase();

				// An unavailable database is not skipped here but passed to checkNotNull. If that
				// check throws, the catch below makes the result null.
				Preconditions.checkNotNull( database, "Analytics Database" );

				String limit = null;

				if ( count > 0 )
				{
					limit = String.valueOf( count );
				}
				Cursor data = database.query( "error", null, null, null, null, null, null, limit );

				results = new IdValueList<>();

				int idx = data.getColumnIndex( "_id" );

				while ( data.moveToNext() )
				{
					// composeLogLine throws a RuntimeException on a JSON failure, which makes the
					// whole dump return null.
					results.add( data.getLong( idx ), composeLogLine( context, data ) );
				}

				data.close();

				releaseDatabase();
			}
			catch ( Throwable t )
			{
				reportError( t );

				results = null;
			}
		}

		return results;
	}

	/**
	 * Builds one upload line from the cursor's current row, so the cursor must already be
	 * positioned on a row. The dev key appears only when the column is non-null and is true only
	 * for 1.
	 */
	protected String composeLogLine( Context context, Cursor cursor )
	{
		try
		{
			JSONObject json = new JSONObject();

			json.put( "type", "sdk_error_log" );
			json.put( "sdk_version_code", 20200 );
			json.put( "sdk_code_version", 20200 );
			json.put( "sender_name", "Android-API" );
			json.put( "os", "android" );
			json.put( "os_version", DeviceProperties.osVersion );
			json.put( "device_model", DeviceProperties.model );
			json.put( "device_manufacturer", DeviceProperties.manufacturer );
			json.put( "@version", 7 );
			json.put( "app_id", ClientProviders.getCommunicationId( context ) );
			json.put( "mad_id", DeviceProperties.getMadId( context ) );
			json.put( "app_package_name", context.getPackageName() );
			json.put( "module", cursor.getString( cursor.getColumnIndex( "module" ) ) );

			long sdt = cursor.getLong( cursor.getColumnIndex( "date" ) );

			json.put( "sdt", dateFormat.format( sdt ) );

			int idxDev = cursor.getColumnIndex( "dev" );

			if ( !cursor.isNull( idxDev ) )
			{
				json.put( "dev", cursor.getInt( idxDev ) == 1 );
			}

			json.put( "tag", sanitizeTag( cursor.getString( cursor.getColumnIndex( "tag" ) ) ) );
			json.put( "error_msg", cursor.getString( cursor.getColumnIndex( "error" ) ) );
			json.put( "stacktrace", cursor.getString( cursor.getColumnIndex( "stacktrace" ) ) );

			return json.toString();
		}
		catch ( JSONException e )
		{
			throw new RuntimeException( "LogCentralLogLineComposer failed: ", e );
		}
	}

	@Override
	public synchronized void deleteEntries( List<Long> ids )
	{
		if ( enabled )
		{
			try
			{
				SQLiteDatabase database = acquireDatabase();

				if ( database != null )
				{
					// Ids are joined into an IN list, so [4, 9] gives "4, 9".
					String friendlyIds = TextUtils.join( ", ", ids );
					String sqlCommand = String.format( "DELETE FROM %s WHERE %s IN (%s);", "error", "_id", friendlyIds );

					database.execSQL( sqlCommand );

					releaseDatabase();
				}
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}
	}

	@Override
	public synchronized void clearUploaded()
	{
		if ( enabled )
		{
			try
			{
				SQLiteDatabase database = acquireDatabase();

				if ( database != null )
				{
					long entries = DatabaseUtils.queryNumEntries( database, "error" );

					// Keep only the newest 1000 error entries
					if ( entries > 1000 )
					{
						// Oldest means lowest _id, which follows insertion order because of
						// AUTOINCREMENT. With 1200 rows, the first 200 are deleted.
						String subquery = "SELECT _id FROM error ORDER BY _id ASC LIMIT " + ( entries - 1000 );
						String sqlCommand = "DELETE FROM %s WHERE %s IN (" + subquery + ");";
						String sqlCommand2 = String.format( sqlCommand, "error", "_id" );

						database.execSQL( sqlCommand2 );
					}

					releaseDatabase();
				}
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}
	}

	@Override
	public void onCreate( SQLiteDatabase database )
	{
		if ( enabled )
		{
			try
			{
				database.execSQL( "CREATE TABLE error(_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, tag TEXT, module TEXT, error TEXT, stacktrace TEXT, dev INTEGER);" );
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}
	}

	@Override
	public void onDowngrade( SQLiteDatabase database, int oldVersion, int newVersion )
	{
		if ( enabled )
		{
			try
			{
				// Any version change discards all stored errors and recreates the table.
				database.execSQL( "DROP TABLE IF EXISTS error" );

				onCreate( database );
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}
	}

	@Override
	public void onUpgrade( SQLiteDatabase database, int oldVersion, int newVersion )
	{
		if ( enabled )
		{
			try
			{
				database.execSQL( "DROP TABLE IF EXISTS error" );

				onCreate( database );
			}
			catch ( Throwable t )
			{
				reportError( t );
			}
		}
	}

}
