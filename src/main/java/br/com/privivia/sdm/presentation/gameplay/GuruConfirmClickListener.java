/*
 * Asks for confirmation before the guru help. When dialogs may show, the message carries the guru
 * cost from the game state, and confirming runs the fragment's purchaseClickListener; otherwise
 * the tap does nothing.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class GuruConfirmClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	GuruConfirmClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if (outer.canShowDialogs()) {
			String message = outer.getString(R.string.gameplay_help_guru_confirm, outer.gameController.getState().getGuruCoins());
			ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(message, outer.purchaseClickListener);
			dialog.show(outer.getFragmentManager(), "confirm_guru_dialog");
		}
	}
}
