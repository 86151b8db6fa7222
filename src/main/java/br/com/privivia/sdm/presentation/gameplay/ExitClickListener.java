package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	ExitClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Insane mode: the finished game goes on past the million, before the activity is notified.
		outer.gameController.skipLevels(1);
		((GameplayCallbacks) outer.getActivity()).onAudienceHelpUsed();
	}
}
