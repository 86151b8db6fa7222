/*
 * Handles the retry of a single consume started by GamePlayConsumeResultListener. Success credits
 * the purchase through consumePurchase. A second failure is logged with the SKU and shown to the
 * user as a long toast, and no further retry is made from here.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.billing.ConsumeListener;
import br.com.privivia.sdm.billing.Purchase;

class GamePlayRetryConsumeResultListener implements ConsumeListener {

	final GamePlayContainerActivity activity;

	GamePlayRetryConsumeResultListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (result.isSuccess()) {
			this.activity.consumePurchase(purchase);
		} else {
			Log.w("SDM", "Could not consume the purchase again! " + purchase.getSku());
			Toast.makeText(activity.getBaseContext(), R.string.inapp_store_purchase_error_consume, Toast.LENGTH_LONG).show();
			Toast.makeText(activity.getBaseContext(), R.string.inapp_store_purchase_error_consume, Toast.LENGTH_LONG).show();
		}
	}
}
