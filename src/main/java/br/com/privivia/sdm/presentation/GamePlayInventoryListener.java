/*
 * Handles the store inventory query for GamePlayContainerActivity. On success it stores the
 * inventory on the activity. It then checks every SKU in ProductIds.SKUS for an owned purchase and
 * consumes all of them in one batch, with results going to consumeMultipleListener; on failure it
 * only logs.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

import br.com.privivia.sdm.billing.BillingResult;
import br.com.privivia.sdm.e.Inventory;
import br.com.privivia.sdm.e.InventoryListener;
import br.com.privivia.sdm.billing.ProductIds;
import br.com.privivia.sdm.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

class GamePlayInventoryListener implements InventoryListener {

	final GamePlayContainerActivity activity;

	GamePlayInventoryListener(GamePlayContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryLoaded(BillingResult result, Inventory inventory) {
		// Without a billing helper there is nothing to consume with, so the callback ends before
		// it touches the activity's inventory.
		if (activity.billingHelper == null)
			return;
		if (result.isFailure()) {
			Log.w("SDM", "Failed to query inventory: " + result);
			return;
		}
		Log.d("SDM", "Query inventory was successful.");
		activity.inventory = inventory;
		// we check for SKU purchase meaning we have pending purchases
		List<Purchase> pendingPurchases = new ArrayList<Purchase>(ProductIds.SKUS.length);
		Purchase gasPurchase = null;
		// With three SKUs of which only one has a purchase, the list ends up with that single
		// purchase, and one batch consume is started for it.
		for (String sku : ProductIds.SKUS) {
			gasPurchase = inventory.getPurchase(sku);
			if (gasPurchase != null) {
				Log.d("SDM", "We have pending purchase: " + sku + ". Should consume it.");
				pendingPurchases.add(gasPurchase);
			}
		}
		if (pendingPurchases.size() > 0) {
			activity.billingHelper.consumeAsync(pendingPurchases, activity.consumeMultipleListener);
		}
	}
}
