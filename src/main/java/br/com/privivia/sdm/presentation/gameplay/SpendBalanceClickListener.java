/*
 * Pays the genie from the jump balance. When the balance is at least the question's genie cost, it
 * is lowered by that cost and onGenieCall runs; otherwise a no-balance toast shows.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;
import android.widget.Toast;

import br.com.privivia.jdb2.R;

class SpendBalanceClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	SpendBalanceClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		// Example: 10 left with cost 4 leaves 6.
		if (outer.gameController.getJumpsLeft() >= outer.gameController.getState().getGenieCoins()) {
			outer.updateJumps(outer.gameController.getJumpsLeft() - outer.gameController.getState().getGenieCoins(), true);
			outer.onGenieCall();
		} else {
			Toast.makeText(outer.getActivity(), R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();
			// Opens the coin store, so the player can buy the coins.
			outer.openInAppStore();
		}
	}
}
