/*
 * Ends the round after the result sound. It clears the button's parent animation, takes the value
 * stopPrize returns, and finishes the game as GAME_FINISHED or CORRECT_ANSWER depending on
 * isGameFinished.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.ViewGroup;

import br.com.privivia.sdm.game.EndReason;

class ResultRunnable implements Runnable {
	final ResultSoundListener outer;

	ResultRunnable(ResultSoundListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		((ViewGroup) outer.button.getParent()).clearAnimation();

		long elapsed = outer.outer.stopPrize();
		outer.outer.finishGame(elapsed, (outer.outer.isGameFinished()) ? EndReason.GAME_FINISHED : EndReason.CORRECT_ANSWER);
	}
}
