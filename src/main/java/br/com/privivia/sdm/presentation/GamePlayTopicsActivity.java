/*
 * Lets the player pick which quiz categories to play and keeps each category's on or off state in
 * default preferences under "pref_saved_category_" plus the enum name. Each button's tag holds its
 * Category2 ordinal. onCreate wires each button, and restoreTopicState removes the categories
 * saved as off from a list that starts with all eight. onClick toggles a category and updates its
 * icon, accessibility text and strike-through. startGame needs at least one category: it starts
 * the game, saves the selection, and then either shows the voice settings dialog the first time or
 * goes straight to GamePlayContainerActivity.
 */
package br.com.privivia.sdm.presentation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.presentation.dialogs.VoiceSelectedListener;
import br.com.privivia.sdm.presentation.dialogs.VoiceSettingsDialog;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GamePlayTopicsActivity extends FragmentActivity implements View.OnClickListener, VoiceSelectedListener {

	private TextView titleView = null;

	private Button playButton = null;

	private Button scienceButton = null;

	private Button spanishButton = null;

	private Button geographyButton = null;

	private Button historyButton = null;

	private Button englishButton = null;

	private Button mathButton = null;

	private Button portugueseButton = null;

	private Button culturalButton = null;

	/**
	 * The default when nothing is saved is all eight categories. restoreTopicState removes from
	 * this list.
	 */
	private ArrayList<Category2> selectedTopics = new ArrayList<Category2>(Arrays.asList(new Category2[] { Category2.CULTURAL_KNOWLEDGE, Category2.ENGLISH,
			Category2.GEOGRAPH, Category2.HISTORY, Category2.MATEMATICS, Category2.PORTUGUESE, Category2.SCIENCE, Category2.SPANISH }));

	/**
	 * The tag must parse as an int that is a valid Category2 ordinal, or this throws. A missing
	 * preference defaults to true, so only categories saved as off change anything here. Buttons
	 * for selected categories keep their layout drawable.
	 */
	private void restoreTopicState(Button topic) {

		int index = Integer.parseInt(topic.getTag().toString());
		Category2 c = Category2.values()[index];

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean r = prefs.getBoolean("pref_saved_category_" + c.name(), true);
		if (!r) {
			// ic_close is set first, and updateTopicButton replaces it only if a matching disabled
			// drawable exists.
			topic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close, 0, 0, 0);
			this.selectedTopics.remove(c);
			this.updateTopicButton(topic, index, false, false);
		}
		return;
	}

	/**
	 * Looks up resources by name. For example, index 3 turned off looks up "ic_topic_3_disabled"
	 * and "access_desc_topics_3_disabled". getIdentifier returns 0 when a name is missing, and
	 * then the current drawable or description is kept. announceForAccessibility needs API 16 or
	 * later, hence the version check.
	 */
	@SuppressLint("NewApi")
	private void updateTopicButton(Button btn, int index, boolean state, boolean announce) {

		String name = "ic_topic_" + index + "_" + ((state) ? "enabled" : "disabled");
		int resId = getResources().getIdentifier(name, "drawable", getPackageName());
		if (resId > 0) {
			btn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}

		name = "access_desc_topics_" + index + "_" + ((state) ? "enabled" : "disabled");
		resId = getResources().getIdentifier(name, "string", getPackageName());
		if (resId > 0) {
			String desc = getString(resId);
			btn.setContentDescription(desc);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (announce) {
					btn.announceForAccessibility(desc);
				}
			}
		}

		// Only the strike-through bit is changed. Other paint flags are kept.
		if (!state) {
			btn.setPaintFlags(btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			btn.setPaintFlags(btn.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}
	}

	/**
	 * Does nothing when no category is selected. The selection is saved only after startNewGame
	 * succeeds. On an SQLiteException nothing is saved, MainActivity is brought back with
	 * db_error, and this activity stays open.
	 */
	final void startGame() {
		if (this.selectedTopics.size() > 0) {
			Category2[] selectedCategories = this.selectedTopics.toArray(new Category2[this.selectedTopics.size()]);
			try {
				GameController.getInstance(this).startNewGame(selectedCategories);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = prefs.edit();
				for (Category2 c : Category2.values()) {
					ed.putBoolean("pref_saved_category_" + c.name(), this.selectedTopics.contains(c));
				}
				ed.commit();
				// The voice dialog shows only while "pref_sfx_set" has never been written. Looking
				// it up by tag first stops repeated taps from stacking a second dialog.
				if (!PreferenceManager.getDefaultSharedPreferences(this).contains("pref_sfx_set")) {
					VoiceSettingsDialog f = (VoiceSettingsDialog) getSupportFragmentManager().findFragmentByTag("voice_settings_dialog");
					if (f == null) {
						f = VoiceSettingsDialog.newInstance();
					}
					if (!f.isAdded()) {
						f.show(getSupportFragmentManager(), "voice_settings_dialog");
					}
				} else {
					Intent intent = new Intent(getBaseContext(), GamePlayContainerActivity.class);
					this.startActivity(intent);
					this.finish();
				}

			} catch (SQLiteException sqlex) {
				Log.e("SDM", "Cannot start game: " + sqlex.getMessage());
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("db_error", true);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Flushes the dialog's removal before this activity starts the game and finishes.
	 */
	@Override
	public void onVoiceDialogDismissed() {

		getSupportFragmentManager().executePendingTransactions();
		Intent intent = new Intent(getBaseContext(), GamePlayContainerActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * A selected category is removed and shown as disabled, and any other is added and shown as
	 * enabled. Both changes are announced for accessibility.
	 */
	@Override
	public void onClick(View view) {
		Button btn = (Button) view;
		int index = Integer.parseInt(btn.getTag().toString());
		Category2 c = Category2.values()[index];
		if (this.selectedTopics.contains(c)) {
			this.selectedTopics.remove(c);
			this.updateTopicButton(btn, index, false, true);
		} else {
			this.selectedTopics.add(c);
			this.updateTopicButton(btn, index, true, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameplay_topics);
		this.titleView = (TextView) findViewById(R.id.txtviewTopicsTitle);
		this.scienceButton = (Button) findViewById(R.id.btnTopicScience);
		this.spanishButton = (Button) findViewById(R.id.btnTopicSpanish);
		this.geographyButton = (Button) findViewById(R.id.btnTopicGeo);
		this.historyButton = (Button) findViewById(R.id.btnTopicHistory);
		this.englishButton = (Button) findViewById(R.id.btnTopicEnglish);
		this.mathButton = (Button) findViewById(R.id.btnTopicMath);
		this.portugueseButton = (Button) findViewById(R.id.btnTopicPortuguese);
		this.culturalButton = (Button) findViewById(R.id.btnTopicCultural);

		// Each listener is set before the saved state is restored. No button is announced on
		// restore because the announce argument is false there.
		this.scienceButton.setOnClickListener(this);
		this.restoreTopicState(this.scienceButton);
		this.spanishButton.setOnClickListener(this);
		this.restoreTopicState(this.spanishButton);
		this.geographyButton.setOnClickListener(this);
		this.restoreTopicState(this.geographyButton);
		this.historyButton.setOnClickListener(this);
		this.restoreTopicState(this.historyButton);
		this.englishButton.setOnClickListener(this);
		this.restoreTopicState(this.englishButton);
		this.mathButton.setOnClickListener(this);
		this.restoreTopicState(this.mathButton);
		this.portugueseButton.setOnClickListener(this);
		this.restoreTopicState(this.portugueseButton);
		this.culturalButton.setOnClickListener(this);
		this.restoreTopicState(this.culturalButton);

		this.playButton = (Button) findViewById(R.id.btnGamePlay);
		this.playButton.setOnClickListener(new GamePlayTopicsClickListener(this));

		ViewUtils.applyVitaminFont(this, new TextView[] { this.titleView, this.playButton });

	}
}
