/*
 * Keeps a button and the ConfirmActionDialog to show. When the sound ends, it posts
 * OneMoreChanceRunnable on the fragment's handler after 600ms, and that runnable reads both
 * fields.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;
import android.widget.Button;

import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class OneMoreChanceSoundListener implements MediaPlayer.OnCompletionListener {
	final GamePlayFragment outer;
	final Button button;
	final ConfirmActionDialog dialog;

	OneMoreChanceSoundListener(GamePlayFragment outer, Button button, ConfirmActionDialog dialog) {
		this.outer = outer;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		outer.handler.postDelayed(new OneMoreChanceRunnable(this), 600);
	}
}
