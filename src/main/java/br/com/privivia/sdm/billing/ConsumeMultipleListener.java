package br.com.privivia.sdm.billing;

import java.util.List;

/**
 * The results are in the order of the purchases.
 */
public interface ConsumeMultipleListener {
	void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
}
