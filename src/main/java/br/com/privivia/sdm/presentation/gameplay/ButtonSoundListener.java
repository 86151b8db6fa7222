/*
 * When a sound ends, posts ButtonClearRunnable on the fragment's handler with a 600ms delay,
 * handing it the button whose parent animation it clears.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;
import android.widget.Button;

class ButtonSoundListener implements MediaPlayer.OnCompletionListener {
	final GamePlayFragment outer;
	final Button button;

	ButtonSoundListener(GamePlayFragment outer, Button button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		outer.handler.postDelayed(new ButtonClearRunnable(this), 600);
	}
}
