/*
 * Callback that receives the billing result together with the loaded Inventory.
 */
package br.com.privivia.sdm.e;

import br.com.privivia.sdm.billing.BillingResult;

public interface InventoryListener {
	void onInventoryLoaded(BillingResult result, Inventory inventory);
}
