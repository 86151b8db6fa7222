package br.com.privivia.sdm.e;

public interface InventoryListener {
	void onInventoryLoaded(BillingResult result, Inventory inventory);
}
