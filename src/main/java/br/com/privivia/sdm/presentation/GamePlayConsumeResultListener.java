/*
 * Handles the result of consuming one purchase. Success credits it through consumePurchase.
 * Failure logs the SKU and starts one more consume, whose outcome goes to retryConsumeListener, so
 * the retry is handled by a different listener than this one.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.ConsumeListener;
import br.com.privivia.sdm.billing.Purchase;

class GamePlayConsumeResultListener implements ConsumeListener {

	final GamePlayContainerActivity activity;

	GamePlayConsumeResultListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (result.isSuccess()) {
			this.activity.consumePurchase(purchase);
		} else {
			Log.w("SDM", "Could not consume the purchase! " + purchase.getSku());
			// purchase was not consumed successfully so consume again
			activity.billingHelper.consumeAsync(purchase, activity.retryConsumeListener);
		}
	}
}
