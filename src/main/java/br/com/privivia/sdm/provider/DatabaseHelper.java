/*
 * Manages the local SQLite file "milhao.db" at schema version 3. The schema is not built in
 * onCreate. Instead, importBootupDatabase closes the helper, copies a bundled asset over the
 * database file, reopens it, and resets the update preferences. onUpgrade walks from the old
 * version to the new one a step at a time and adds the scores table and its trigger.
 */
package br.com.privivia.sdm.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "milhao.db";
	private static final int DATABASE_VERSION = 3;
	private Context context;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each loop pass handles one step i→j, with j always one above i.
		final int newVerFixed = oldVersion + 1;
		int i = oldVersion, j = newVerFixed;
		while (i < newVersion)
		{
			Log.w(
					ShowdoMilhaoDatabaseHelper,
					"Upgrading database from version " + i + " to " + j + ", which will maintain all old data");

			// Going from 1 to 3 runs this step, then the 2→3 step. The repeat creation there
			// throws because the table exists, and the catch swallows it.
			if (i == 1 && j == 2)
			{
				db.execSQL("create table scores(_id integer primary key autoincrement, player_name text not null,points integer,time integer);");
				// After each insert, when more than 10 scores exist, the trigger deletes one row.
				// It picks the lowest points and, among ties, the largest time, so the table stays
				// at 10 rows.
				db.execSQL("CREATE TRIGGER DELETE_SCORES_TRIGGER AFTER INSERT ON [scores] WHEN (SELECT COUNT(*) FROM SCORES) > 10 BEGIN DELETE FROM SCORES WHERE _ID = (SELECT _ID FROM SCORES ORDER BY POINTS ASC, TIME DESC LIMIT 1); END");
			}
			else if (i == 2 && j == 3)
			{
				try
				{
					db.execSQL("create table scores(_id integer primary key autoincrement, player_name text not null,points integer,time integer);");
					db.execSQL("CREATE TRIGGER DELETE_SCORES_TRIGGER AFTER INSERT ON [scores] WHEN (SELECT COUNT(*) FROM SCORES) > 10 BEGIN DELETE FROM SCORES WHERE _ID = (SELECT _ID FROM SCORES ORDER BY POINTS ASC, TIME DESC LIMIT 1); END");
				}
				catch (Exception e)
				{
					// ignore
				}
			}

			++i;
			++j;
		}
	}

	private static final String ShowdoMilhaoDatabaseHelper = "ShowdoMilhaoDatabaseHelper";

	public void importBootupDatabase() throws IOException
	{
		final File databaseFile = context.getDatabasePath(DATABASE_NAME);
		final String databaseFilePath = databaseFile.getAbsolutePath();

		// Closes any open connection before the file under it is overwritten.
		close();

		InputStream sourceStream = context.getAssets().open("database/" + DATABASE_NAME);
		try
		{
			FileOutputStream outStream = new FileOutputStream(databaseFilePath);
			// Set only after a full copy and flush. If it stays false, the partial file is deleted
			// so a truncated database is not left behind.
			boolean copied = false;
			try
			{
				copyStream(sourceStream, outStream);
				outStream.flush();
				copied = true;
			}
			finally
			{
				try
				{
					outStream.close();
				}
				finally
				{
					if (!copied)
					{
						databaseFile.delete();
					}
				}
			}
		}
		finally
		{
			sourceStream.close();
		}

		// Reopens the copied file. SQLiteOpenHelper runs onUpgrade if its stored version is below
		// 3.
		getWritableDatabase();

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();

		// Records 6 under pref_live_db_version, and zeroes pref_last_update_check.
		editor.putInt(
				"pref_live_db_version",
				6);

		editor.putLong("pref_last_update_check", 0L);

		editor.commit();

		Log.i(
				ShowdoMilhaoDatabaseHelper,
				"Successfuly imported bootup database");
	}

	private void copyStream(InputStream in, OutputStream out) throws IOException
	{
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		while ((bytesRead = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, bytesRead);
		}
	}
}
