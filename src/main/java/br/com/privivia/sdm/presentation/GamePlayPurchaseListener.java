/*
 * Handles the end of a purchase flow. A failed result is only logged. A purchase that
 * matchesPendingPurchase rejects produces a long validation-error toast. Any other purchase is
 * consumed, with the result going to consumeListener.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.Purchase;
import br.com.privivia.sdm.billing.PurchaseFinishedListener;

class GamePlayPurchaseListener implements PurchaseFinishedListener {

	final GamePlayContainerActivity activity;

	GamePlayPurchaseListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (result.isFailure()) {
			Log.d("SDM", "Error purchasing: " + result);
		} else if (!this.activity.matchesPendingPurchase(purchase)) {
			Toast.makeText(activity.getBaseContext(), R.string.inapp_store_purchase_error_validation, Toast.LENGTH_LONG).show();
		} else {
			activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
		}
	}
}
