package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.sdm.game.EndReason;

class FinishClickListener implements View.OnClickListener {
	final GamePlayFragment outer;
	final EndReason endReason;
	final long prize;

	FinishClickListener(GamePlayFragment outer, EndReason endReason, long prize) {
		this.outer = outer;
		this.endReason = endReason;
		this.prize = prize;
	}

	@Override
	public void onClick(View view) {
		// The end reason is stored first; the prize comes from construction, the time spent from
		// the game state.
		outer.setEndReason(endReason);
		outer.saveScore(prize, outer.gameController.getState().getElapsedTime(), endReason);
		((GameplayCallbacks) outer.getActivity()).onAudienceHelpUsed();
	}
}
