package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;
import android.widget.Toast;

import br.com.privivia.jdb2.R;

class PurchaseClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	PurchaseClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		if (this.fragment.game.getJumpsLeft() >= this.fragment.game.getState().getPrice()) {
			GamePlayFragment.setBalance(this.fragment, 
									    this.fragment.game.getJumpsLeft() - this.fragment.game.getState().getPrice(),
									    true);
			this.fragment.onPurchaseCompleted();
		}
		else {
			Toast.makeText(this.fragment.getActivity(), R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();
			this.fragment.openStore();
		}
	}
	
}
