package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	ExitClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Exit preparation runs before the activity is notified.
		outer.advanceLevel();
		((GameplayCallbacks) outer.getActivity()).onAudienceHelpUsed();
	}
}
