/*
 * Handles the second batch consume, started by GamePlayConsumeListener, for purchases whose first
 * consume failed. Each success is credited through consumePurchase. Each failure is logged with
 * its SKU and reported to the user in a long toast, and no further consume is started from here.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.ConsumeMultipleListener;
import br.com.privivia.sdm.billing.Purchase;

import java.util.List;

class GamePlayRetryConsumeListener implements ConsumeMultipleListener {

	final GamePlayContainerActivity activity;

	GamePlayRetryConsumeListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) {
		if (results == null)
			return;
		// As in the first pass, results and purchases are paired by index, so both lists must
		// share the same order.
		for (int i = 0; i < results.size(); i++) {
			BillingResult result = results.get(i);
			Purchase purchase = purchases.get(i);
			if (result.isSuccess()) {
				this.activity.consumePurchase(purchase);
			} else {
				Log.w("SDM", "Could not consume the purchase again! " + purchase.getSku());
				Toast.makeText(activity.getBaseContext(), R.string.inapp_store_purchase_error_consume, Toast.LENGTH_LONG).show();
				Toast.makeText(this.activity.getBaseContext(), R.string.inapp_store_purchase_error_consume, Toast.LENGTH_LONG).show();
			}
		}
	}
}
