/*
 * Passes a tap to the activity's onGuestsHelpUsed through GameplayCallbacks. A detached fragment,
 * with no activity, ignores it.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	MenuClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (outer.getActivity() != null) {
			((GameplayCallbacks) outer.getActivity()).onGuestsHelpUsed();
		}
	}
}
