/*
 * Handles a tap on stop. It fixes the prize time, disables the screen and ends the game 600 ms
 * later.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class StopClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	StopClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		// stopPrize is read at click time, so the 600 ms delay cannot change the value that is
		// passed on.
		long time = this.fragment.stopPrize();
		
		this.fragment.disableAll();
		this.fragment.handler.postDelayed(new StopRunnable(this, time), 600);	
	}
	
}
