/*
 * Asks for confirmation before the cards help. When the fragment may show dialogs, it shows a new
 * ConfirmActionDialog tagged confirm_cards_dialog whose yes goes to CardsDisableClickListener;
 * otherwise the tap does nothing.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class CardsConfirmClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	CardsConfirmClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if (outer.canShowDialogs()) {
			String message = outer.getString(R.string.gameplay_help_cards_confirm);
			ConfirmActionDialog.newInstance(message, new CardsDisableClickListener(this))
					.show(outer.getFragmentManager(), "confirm_cards_dialog");
		}
	}
}
