/*
 * Content provider over the questions and scores tables in DatabaseHelper's database. URIs map to
 * codes 1 to 4 for the question list, a single question, the score list and a single score. Query
 * serves all four codes. Delete and update accept only single-row codes, and insert accepts list
 * codes, writing only scores. The first onCreate imports the bundled database, then marks it
 * imported and starts the update service. Writes call notifyChange on success, and query registers
 * each cursor for those notifications.
 */
package br.com.privivia.sdm.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import br.com.privivia.sdm.provider.contract.ScoreContract;
import br.com.privivia.sdm.provider.updateservice.DatabaseUpdateAlarmReceiver;

import java.io.IOException;

public class JogodoBilhaoProvider extends ContentProvider
{
	/**
	 * The "#" patterns match a numeric last segment, which is read back as the row id.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private DatabaseHelper databaseHelper;

	static
	{
		uriMatcher.addURI("br.com.privivia.sdm.provider.JogodoBilhao2", "question", 1);
		uriMatcher.addURI("br.com.privivia.sdm.provider.JogodoBilhao2", "question/#", 2);
		uriMatcher.addURI("br.com.privivia.sdm.provider.JogodoBilhao2", "score", 3);
		uriMatcher.addURI("br.com.privivia.sdm.provider.JogodoBilhao2", "score/#", 4);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
		int rowsDeleted = 0;
		switch (uriType)
		{
		case 2:
			String questionId = uri.getLastPathSegment();
			// Builds the id clause and adds any caller selection in parentheses. For example,
			// score/7 with "points>5" gives "_id=7 AND (points>5)".
			StringBuilder modSelection = new StringBuilder("_id=" + questionId).append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");

			rowsDeleted = sqlDB.delete(
					"questions",
					modSelection.toString(),
					selectionArgs);
			break;
		case 4:
			String scoreId = uri.getLastPathSegment();
			modSelection = new StringBuilder("_id=" + scoreId).append(!TextUtils.isEmpty(selection) ? " AND (" + selection
					+ ')' : "");

			rowsDeleted = sqlDB.delete(
					"scores",
					modSelection.toString(),
					selectionArgs);
			break;
		default:
			// List URIs (codes 1 and 3) are rejected too, so bulk deletes are not possible.
			throw new IllegalArgumentException("Unknown or not supported URI " + uri);
		}
		// Observers are notified only when a row was actually removed.
		if (rowsDeleted > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri)
	{
		switch (uriMatcher.match(uri))
		{
		case 1:
			return "vnd.android.cursor.dir/vnd.showdomilhao.question";
		case 2:
			return "vnd.android.cursor.item/vnd.showdomilhao.question";
		case 3:
			return "vnd.android.cursor.dir/vnd.showdomilhao.score";
		case 4:
			return "vnd.android.cursor.item/vnd.showdomilhao.score";
		}

		// Reached for any URI that matches none of the four codes.
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private Uri insertQuestion(ContentValues values)
	{
		// Questions are not inserted through the provider
		return null;
	}

	/**
	 * Returns null when insert reports no row (-1) or a SQLiteException is caught. On success it
	 * notifies on the new row's URI, ScoreContract.CONTENT_URI plus the id.
	 */
	private Uri insertScore(ContentValues values)
	{
		long rowId = 0;
		try
		{
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			rowId = db.insert("scores", null, values);

			if (rowId > 0)
			{
				Uri insertUri = ContentUris.withAppendedId(ScoreContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
				return insertUri;
			}
		}
		catch (SQLiteException se)
		{
			Log.e("SDM", "Could not write to DB: " + se.getMessage());
		}

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		switch (uriMatcher.match(uri))
		{
		case 1:
			// Always yields null, so question inserts are accepted but write nothing.
			return insertQuestion(values);
		case 3:
			return insertScore(values);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public boolean onCreate()
	{
		databaseHelper = new DatabaseHelper(getContext());

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The flag is stored only after a successful import. After an IOException or
		// SQLiteException the method returns false, and the next onCreate tries the import again.
		if (!settings.getBoolean("is_database_imported", false))
		{
			// Makes sure the database file exists before the bundled copy is imported
			databaseHelper.getReadableDatabase();
			try
			{
				databaseHelper.importBootupDatabase();

				settings.edit()
						.putBoolean("is_database_imported", true)
						.commit();
			}
			catch (IOException ioxpt)
			{
				Log.e(
						"ShowdoMilhaoProvider",
						"Could not import bootup database: " + ioxpt.getMessage());

				return false;
			}
			catch (SQLiteException sqlxpt)
			{
				Log.e(
						"ShowdoMilhaoProvider",
						"Could not open database: " + sqlxpt.getMessage());

				return false;
			}

			Log.i("SDM", "JogodoBilhaoProvider: Starting database update service for first time");

			// The update service is started only on the run that performs the import.
			final DatabaseUpdateAlarmReceiver alarmReceiver = new DatabaseUpdateAlarmReceiver();
			alarmReceiver.startUpdateService(getContext());
		}

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri))
		{
		case 1:
			queryBuilder.setTables("questions");
			break;
		case 2:
			queryBuilder.setTables("questions");
			// Segment 1 of "question/#" is the row id, which becomes a WHERE term ANDed with the
			// caller's selection.
			queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case 3:
			queryBuilder.setTables("scores");
			break;
		case 4:
			queryBuilder.setTables("scores");
			queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown or not supported URI " + uri);
		}

		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// No GROUP BY or HAVING; the caller's selection, arguments and order pass through
		// unchanged.
		final Cursor queryCursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to this URI so notifyChange from delete, insert or update lets it be
		// requeried.
		queryCursor.setNotificationUri(getContext().getContentResolver(), uri);

		return queryCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Stays 0 when a SQLiteException is caught, so nothing is notified. An
		// IllegalArgumentException for a bad URI is not caught and reaches the caller.
		int cnt = 0;

		try
		{
			SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
			switch (uriMatcher.match(uri))
			{
			case 2:
				String questionId = uri.getLastPathSegment();
				StringBuilder whereClause = new StringBuilder("_id=" + questionId).append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");

				cnt = sqlDB.update("questions", values, whereClause.toString(), selectionArgs);
				break;
			case 4:
				String scoreId = uri.getLastPathSegment();
				// Same clause building as delete: score/3 with "points>0" gives "_id=3 AND
				// (points>0)".
				whereClause = new StringBuilder("_id=" + scoreId).append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");

				cnt = sqlDB.update("scores", values, whereClause.toString(), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown or not supported URI " + uri);
			}
		}
		catch (SQLiteException se)
		{
			Log.e("SDM", "Could not write to DB: " + se.getMessage());
		}

		// Notifies the URI passed in only when at least one row changed.
		if (cnt > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return cnt;
	}
}
