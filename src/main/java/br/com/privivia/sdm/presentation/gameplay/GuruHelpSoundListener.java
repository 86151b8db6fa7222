/*
 * When the guru sound ends, builds a GuruHelpDialog from halfHints and shows it as
 * guru_help_dialog if dialogs may show. halfHints runs either way.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

import br.com.privivia.sdm.presentation.dialogs.GuruHelpDialog;

class GuruHelpSoundListener implements MediaPlayer.OnCompletionListener {
	final GamePlayFragment outer;

	GuruHelpSoundListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		GuruHelpDialog guru = GuruHelpDialog.newInstance(outer.halfHints());
		if (outer.canShowDialogs()) {
			guru.show(outer.getFragmentManager(), "guru_help_dialog");
		}
	}
}
