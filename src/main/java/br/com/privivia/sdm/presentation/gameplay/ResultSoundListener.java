/*
 * When the result sound ends, posts ResultRunnable on the fragment's handler after 600ms, handing
 * it the button whose parent animation it clears.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;
import android.widget.Button;

class ResultSoundListener implements MediaPlayer.OnCompletionListener {
	final GamePlayFragment outer;
	final Button button;

	ResultSoundListener(GamePlayFragment outer, Button button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		outer.handler.postDelayed(new ResultRunnable(this), 600);
	}
}
