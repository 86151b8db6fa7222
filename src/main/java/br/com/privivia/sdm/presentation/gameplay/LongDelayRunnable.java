/*
 * Finishes the TransitionFragment's transition when LongSoundEndListener posts it 3000ms after
 * playback ends.
 */
package br.com.privivia.sdm.presentation.gameplay;

class LongDelayRunnable implements Runnable {
	final LongSoundEndListener outer;

	LongDelayRunnable(LongSoundEndListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.finishTransition();
	}
}
