/*
 * Reacts to billing setup finishing. On success it sets the activity's purchaseInProgress flag and
 * then asks it to query currency products. On failure it only logs the result and starts no query.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.SetupListener;

class GamePlaySetupListener implements SetupListener {

	final GamePlayContainerActivity activity;

	GamePlaySetupListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if (result.isSuccess()) {
			Log.d("SDM", "Setup successful. Querying store.");
			activity.purchaseInProgress = true;
			activity.queryCurrencyProducts();
		} else {
			Log.d("SDM", "Problem setting up In-app Billing: " + result);
		}
	}
}
