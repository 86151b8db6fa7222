/*
 * Forwards a click to the fragment's onStopClicked.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class GameActionClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	GameActionClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View view) {
		this.fragment.onStopClicked();
	}

}
