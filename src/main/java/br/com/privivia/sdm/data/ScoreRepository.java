/*
 * Stores and lists high scores through the content resolver, using the score contract's URI;
 * queryTopScores reads the best rows and insertScore adds one row.
 */
package br.com.privivia.sdm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.privivia.sdm.provider.contract.ScoreContract;

public class ScoreRepository {

	private Context context;

	public final static String[] PROJECTION = new String[] { "_id", "player_name", "points", "time" };

	public ScoreRepository(Context c) {
		this.context = c;
	}

	public Cursor queryTopScores() {
		// Orders by points descending, breaking ties by the smaller time; LIMIT rides in the sort
		// string, capping the result at ten rows. The caller closes the cursor.
		return context.getContentResolver().query(ScoreContract.CONTENT_URI, PROJECTION, null, null, "points DESC,time ASC LIMIT 10");
	}

	public Uri insertScore(String playerName, long points, long time) {

		ContentValues values = new ContentValues();
		values.put("player_name", playerName);
		values.put("points", points);
		values.put("time", time);

		Uri uri = context.getContentResolver().insert(ScoreContract.CONTENT_URI, values);
		return uri;
	}
}
