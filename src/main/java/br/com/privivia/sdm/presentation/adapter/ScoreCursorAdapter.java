/*
 * Binds cursor rows of scores to list rows, each showing its rank, player name, points formatted
 * as currency and elapsed time. newView only inflates the row, and bindView fills it from the
 * "time", "points" and "player_name" columns.
 */
package br.com.privivia.sdm.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import java.text.NumberFormat;

public class ScoreCursorAdapter extends CursorAdapter {
	
	public ScoreCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_score, parent, false);
    }
	
	@SuppressLint("DefaultLocale")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
		// Splits the stored milliseconds into hours, minutes and seconds. For example, 3,725,000
		// ms gives 1h, 62 % 60 = 2m and 3725 % 60 = 5s.
		int hours = (int)cursor.getLong(cursor.getColumnIndex("time")) / (60 * 60 * 1000);
		int minutes = (int)(cursor.getLong(cursor.getColumnIndex("time")) / (60 * 1000)) % 60;
		int seconds = (int)(cursor.getLong(cursor.getColumnIndex("time")) / 1000) % 60;
		
		// Formats the points as currency in the default locale.
		String prize = NumberFormat.getCurrencyInstance().format(
			    cursor.getLong(cursor.getColumnIndex("points")));		
		String time = String.format("%dh:%dm:%ds", hours, minutes, seconds);
		
		TextView score_position = (TextView)view.findViewById(R.id.score_position);
		// Applies the font on every bind, because recycled rows pass through here again.
		ViewUtils.applyVitaminFont(context, new TextView[]{score_position});

		// The rank is 1-based, so cursor position 0 shows "1. ".
		score_position.setText(cursor.getPosition() + 1 + ". ");
		((TextView)view.findViewById(R.id.score_player_name_txt)).setText(cursor.getString(cursor.getColumnIndex(
				"player_name")));
		((TextView)view.findViewById(R.id.score_points_txt)).setText(prize);
		((TextView)view.findViewById(R.id.score_time)).setText(time);
    }

}
