/*
 * Reacts to a completed coin purchase. It maps the SKU to a coin amount, adds that amount to three
 * achievements when the Games client is connected, refreshes the jumps display, shows a toast
 * naming the amount and closes the store dialog.
 */
package br.com.privivia.sdm.presentation.gameplay;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.InAppStoreDialog;
import br.com.privivia.sdm.presentation.dialogs.PurchaseListener;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import com.google.android.gms.games.Games;

class CoinPurchaseListener implements PurchaseListener {
	
	final GamePlayFragment fragment;
	final InAppStoreDialog callback;
	
	CoinPurchaseListener(GamePlayFragment fragment, InAppStoreDialog callback) { 
		this.fragment = fragment; 
		this.callback = callback;
	}
	
	@Override
	public void onPurchaseRequested(String sku) {
		int purchased = 0;
		
		// Maps a known SKU to its coin amount. Any other SKU leaves purchased at 0, so the
		// increments and the toast use 0.
		if ("currency_1000".equals(sku))
			purchased = 1000;
		else if ("currency_2000".equals(sku))
			purchased = 2000;
		else if ("currency_5000".equals(sku))
			purchased = 5000;
		
		// Achievements are only updated while the Games API client is connected. Otherwise they
		// are skipped silently.
		if (this.fragment.googleApiClient.isConnected()) {
			Games.Achievements.increment(this.fragment.googleApiClient, 
					           this.fragment.getString(R.string.achievement_ostentao__nvel_1), purchased);
			Games.Achievements.increment(this.fragment.googleApiClient, 
			   this.fragment.getString(R.string.achievement_ostentao__nvel_2), purchased);
			Games.Achievements.increment(this.fragment.googleApiClient, 
			   this.fragment.getString(R.string.achievement_ostentao__nvel_3), purchased);
		}
		
		// Shows the controller's current jumps count again. This listener does not change that
		// count itself.
		this.fragment.updateJumps(this.fragment.gameController.getJumpsLeft(), false);
		ViewUtils.makeToastWithDuration(this.fragment.getActivity(), 
										R.drawable.ic_gold_coin, this.fragment.getString(R.string.inapp_won_free_coins, 
																						 purchased), 
										48, 
										0).show();
		
		// The callback may be null, in which case there is no store dialog to close.
		if (this.callback != null)
			this.callback.dismiss();
	}

}
