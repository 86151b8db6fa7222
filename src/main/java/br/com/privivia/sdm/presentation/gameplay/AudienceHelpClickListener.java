/*
 * Handles a tap on the audience-help button. Only when the fragment allows dialogs, it opens a
 * confirmation dialog whose accept action is an AudienceConfirmListener built from this listener.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class AudienceHelpClickListener implements View.OnClickListener {
	
	final GamePlayFragment fragment;
	
	AudienceHelpClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		if (this.fragment.canShowDialogs()) {
			ConfirmActionDialog dialog = 
				ConfirmActionDialog.newInstance(this.fragment.getString(R.string.gameplay_help_audience_confirm), 
						   						new AudienceConfirmListener(this));
			
			// The tag names this dialog inside the fragment manager.
			dialog.show(this.fragment.getFragmentManager(), "confirm_audience_dialog");
		}
	}

}
