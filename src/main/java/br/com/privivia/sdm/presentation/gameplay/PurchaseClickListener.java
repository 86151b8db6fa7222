/*
 * Pays the guru-call cost out of the jumps balance, or sends the player to the store when the
 * balance is short.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;
import android.widget.Toast;

import br.com.privivia.jdb2.R;

class PurchaseClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	PurchaseClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		// A balance equal to the cost is enough. For example, 300 jumps with a cost of 300 leaves
		// 0, and the call goes ahead.
		if (this.fragment.gameController.getJumpsLeft() >= this.fragment.gameController.getState().getGuruCoins()) {
			this.fragment.updateJumps(
									    this.fragment.gameController.getJumpsLeft() - this.fragment.gameController.getState().getGuruCoins(),
									    true);
			this.fragment.onGuruCall();
		}
		else {
			// With too few jumps, nothing is deducted, and the store opens after the toast.
			Toast.makeText(this.fragment.getActivity(), R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();
			this.fragment.openInAppStore();
		}
	}
	
}
