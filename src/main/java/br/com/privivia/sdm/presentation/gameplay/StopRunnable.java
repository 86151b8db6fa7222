/*
 * Ends the game with USER_STOPED, using the time captured when stop was tapped.
 */
package br.com.privivia.sdm.presentation.gameplay;

import br.com.privivia.sdm.game.EndReason;

class StopRunnable implements Runnable {
	
	final StopClickListener clickListener;
	
	final long time;
	
	StopRunnable(StopClickListener clickListener, long time) { 
		this.clickListener = clickListener;
		this.time = time;
	}

	@Override
	public void run() {
		this.clickListener.fragment.finishGame(this.time, EndReason.USER_STOPED);
	}

}
