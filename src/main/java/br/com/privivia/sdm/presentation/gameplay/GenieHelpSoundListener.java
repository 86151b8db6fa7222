/*
 * When the genie sound ends, builds a GenieDialog from the fragment's drawBonus result and shows
 * it as genie_help_dialog if dialogs may show. drawBonus runs either way.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

import br.com.privivia.sdm.presentation.fragments.dialogs.GenieDialog;

class GenieHelpSoundListener implements MediaPlayer.OnCompletionListener {
	final GamePlayFragment outer;

	GenieHelpSoundListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		GenieDialog genie = GenieDialog.newInstance(outer.drawBonus(), outer);
		if (outer.canShowDialogs()) {
			genie.show(outer.getFragmentManager(), "genie_help_dialog");
		}
	}
}
