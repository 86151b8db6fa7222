/*
 * Finishes the TransitionFragment's transition when SoundEndListener posts it 600ms after
 * SOUND_COMPUTADOR starts.
 */
package br.com.privivia.sdm.presentation.gameplay;

class AfterSoundRunnable implements Runnable {
	final SoundEndListener outer;

	AfterSoundRunnable(SoundEndListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.finishTransition();
	}
}
