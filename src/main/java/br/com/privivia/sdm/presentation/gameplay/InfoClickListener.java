package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	InfoClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Skipped when detached or while no dialog may show; otherwise the container shows the rewarded video.
		if ((outer.getActivity() != null) && outer.canShowDialogs()) {
			((GameplayCallbacks) outer.getActivity()).onGuestsHelpUsed();
		}
	}
}
