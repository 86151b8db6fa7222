package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

/**
 * When playback ends, waits 3000ms and then finishes the transition.
 */
class LongSoundEndListener implements MediaPlayer.OnCompletionListener {

	final TransitionFragment outer;

	LongSoundEndListener(TransitionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// No extra sound plays here; a 3000ms pause is all that precedes finishing.
		outer.handler.postDelayed(new LongDelayRunnable(this), 3000);
	}
}
