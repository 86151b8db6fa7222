package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

/**
 * Stops any playing sounds and finishes the transition right away.
 */
class SubmitClickListener implements View.OnClickListener {

	final TransitionFragment outer;

	SubmitClickListener(TransitionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// soundPlayer may be null; the transition still finishes, just without stopping sounds.
		if (outer.soundPlayer != null) {
			outer.soundPlayer.stopAll();
		}
		outer.finishTransition();
	}
}
