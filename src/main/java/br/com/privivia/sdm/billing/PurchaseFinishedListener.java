package br.com.privivia.sdm.billing;

/**
 * Gets the purchase's result; the purchase is null unless the result is a success.
 */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
