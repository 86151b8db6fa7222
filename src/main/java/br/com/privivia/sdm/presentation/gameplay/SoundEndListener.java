package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

import br.com.privivia.sdm.game.ui.SoundPlayer;

/**
 * When playback ends, plays SOUND_COMPUTADOR and finishes the transition after 600ms.
 */
class SoundEndListener implements MediaPlayer.OnCompletionListener {

	final TransitionFragment outer;

	SoundEndListener(TransitionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		outer.soundPlayer.play(SoundPlayer.SOUND_COMPUTADOR);
		// SOUND_COMPUTADOR starts first; the transition finishes 600ms later, on the handler's
		// thread.
		outer.handler.postDelayed(new AfterSoundRunnable(this), 600);
	}
}
