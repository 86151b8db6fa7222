package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class GenieConfirmClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	GenieConfirmClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		// No dialog while interaction is blocked.
		if (outer.canShowDialogs()) {
			// Message shows the question's genie cost; confirming calls the fragment's
			// spendBalanceClickListener, which pays the genie and calls it.
			String message = outer.getString(R.string.gameplay_help_genie_confirm, outer.gameController.getState().getGenieCoins());
			ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(message, outer.spendBalanceClickListener);
			dialog.show(outer.getFragmentManager(), "confirm_genie_dialog");
		}
	}
}
