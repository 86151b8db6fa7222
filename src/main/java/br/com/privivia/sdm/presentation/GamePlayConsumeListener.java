/*
 * Handles the batch result of consuming several purchases in GamePlayContainerActivity. Each
 * successful consume is credited through consumePurchase. The failed purchases are collected and
 * sent to one more batch consume, whose results go to retryConsumeMultipleListener, so this path
 * retries each purchase at most once.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.ConsumeMultipleListener;
import br.com.privivia.sdm.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

class GamePlayConsumeListener implements ConsumeMultipleListener {

	final GamePlayContainerActivity activity;

	GamePlayConsumeListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) {
		if (results == null)
			return;
		// Sized to the input because, at most, every purchase can fail.
		List<Purchase> invalid = new ArrayList<Purchase>(purchases.size());
		// Results are paired with purchases by index. For example, purchases [a, b] with results
		// [ok, fail] credit a and queue b for retry.
		for (int i = 0; i < results.size(); i++) {
			BillingResult result = results.get(i);
			Purchase purchase = purchases.get(i);
			if (result.isSuccess()) {
				this.activity.consumePurchase(purchase);
			} else {
				Log.w("SDM", "Could not consume the purchase! " + purchase.getSku());
				invalid.add(purchase);
			}
		}
		// purchase was not consumed successfully so consume again
		if (invalid.size() > 0) {
			activity.billingHelper.consumeAsync(invalid, activity.retryConsumeMultipleListener);
		}
	}
}
