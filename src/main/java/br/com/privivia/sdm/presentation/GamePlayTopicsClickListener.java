/*
 * Starts the game on GamePlayTopicsActivity whichever view is clicked.
 */
package br.com.privivia.sdm.presentation;

import android.view.View;

class GamePlayTopicsClickListener implements View.OnClickListener {

	final GamePlayTopicsActivity activity;

	GamePlayTopicsClickListener(GamePlayTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startGame();
	}
}
