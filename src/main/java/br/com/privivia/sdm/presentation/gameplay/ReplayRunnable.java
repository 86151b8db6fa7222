/*
 * Finishes the TransitionFragment's transition when ReplaySoundListener posts it 600ms after
 * SOUND_COMPUTADOR starts.
 */
package br.com.privivia.sdm.presentation.gameplay;

class ReplayRunnable implements Runnable {
	final ReplaySoundListener outer;

	ReplayRunnable(ReplaySoundListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.finishTransition();
	}
}
