/*
 * Ends the game with a TIME_OUT reason, using the prize time that the fragment's wrongPrize
 * returns.
 */
package br.com.privivia.sdm.presentation.gameplay;

import br.com.privivia.sdm.game.EndReason;

class CompletionTimeOutRunnable implements Runnable {
	
	final CountdownCompletionListener completionListener;
	
	CompletionTimeOutRunnable(CountdownCompletionListener completionListener) { this.completionListener = completionListener; }

	@Override
	public void run() {
		// Reaches the fragment through the listener and then the countdown task that created them.
		long time = this.completionListener.countdownTask.fragment.wrongPrize();
		this.completionListener.countdownTask.fragment.finishGame(time, EndReason.TIME_OUT);
	}

}
