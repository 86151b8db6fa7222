/*
 * On confirmation, disables the cards button and shows ic_cards_x before calling onCardsHelp, so
 * that button cannot start the help again.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;

class CardsDisableClickListener implements View.OnClickListener {
	final CardsConfirmClickListener outer;

	CardsDisableClickListener(CardsConfirmClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.outer.cardsButton.setEnabled(false);
		outer.outer.cardsButton.setImageResource(R.drawable.ic_cards_x);
		outer.outer.onCardsHelp();
	}
}
