/*
 * Loops forever on a background thread, every 30 seconds playing SOUND_ENTENDEU_01 through the
 * fragment's sound player unless the fragment is answering or has no player. Only an interruption
 * ends the loop, and it is logged as a warning.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.os.AsyncTask;
import android.util.Log;

import br.com.privivia.sdm.game.ui.SoundPlayer;

class AnnoyingSfxTask extends AsyncTask<Void, Void, Void> {
	final GamePlayFragment outer;

	AnnoyingSfxTask(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		try {
			while (true) {
				// sleep for a long time...
				Thread.sleep(30000);

				// Both fields are read again on each cycle, so a player set to null later only
				// skips that sound.
				if (!outer.answering && (outer.soundPlayer != null)) {
					outer.soundPlayer.playSound(SoundPlayer.SOUND_ENTENDEU_01, false, false, null);
					Log.i("GamePlayFragment", "startAnnoyingSFXThread:: Asked user if he/she has understood the question");
				}
			}
		} catch (InterruptedException e) {
			Log.w("GamePlayFragment", "startAnnoyingSFXThread::" + e.getMessage());
		}
		return null;
	}
}
