package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.sdm.game.EndReason;

class FinishClickListener implements View.OnClickListener {
	final GamePlayFragment outer;
	final EndReason endReason;
	final long elapsed;

	FinishClickListener(GamePlayFragment outer, EndReason endReason, long elapsed) {
		this.outer = outer;
		this.endReason = endReason;
		this.elapsed = elapsed;
	}

	@Override
	public void onClick(View view) {
		// The end reason is stored first; prize level comes from the current question, elapsed
		// from construction.
		outer.setEndReason(endReason);
		outer.saveScore(elapsed, outer.gameController.getState().getElapsedTime(), endReason);
		((GameplayCallbacks) outer.getActivity()).onAudienceHelpUsed();
	}
}
