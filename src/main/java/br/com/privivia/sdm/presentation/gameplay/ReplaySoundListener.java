package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

import br.com.privivia.sdm.game.ui.SoundPlayer;

/**
 * When playback ends, plays SOUND_COMPUTADOR and finishes the transition after 600ms.
 */
class ReplaySoundListener implements MediaPlayer.OnCompletionListener {

	final TransitionFragment outer;

	ReplaySoundListener(TransitionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		outer.soundPlayer.play(SoundPlayer.SOUND_COMPUTADOR);
		// Same sequence as SoundEndListener: SOUND_COMPUTADOR starts, then ReplayRunnable finishes
		// the transition 600ms later.
		outer.handler.postDelayed(new ReplayRunnable(this), 600);
	}
}
