/*
 * Handles a tap on the guests-help button. Only when the fragment allows dialogs, it opens a
 * confirmation dialog whose accept action is a GuestsConfirmListener built from this listener.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class GuestsHelpClickListener implements View.OnClickListener {
	
	final GamePlayFragment fragment;

	GuestsHelpClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		if (this.fragment.canShowDialogs()) {
			ConfirmActionDialog dialog = 
					ConfirmActionDialog.newInstance(this.fragment.getString(R.string.gameplay_help_guests_confirm), 
							   						new GuestsConfirmListener(this));
			
			// The tag names this dialog inside the fragment manager.
			dialog.show(this.fragment.getFragmentManager(), "confirm_guests_dialog");
		}
	}
				
}
