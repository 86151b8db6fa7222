package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	InfoClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Skipped when detached; the activity must implement GamePlayContract for the cast.
		if ((outer.getActivity() != null) && outer.canShowDialogs()) {
			((GameplayCallbacks) outer.getActivity()).onGuestsHelpUsed();
		}
	}
}
