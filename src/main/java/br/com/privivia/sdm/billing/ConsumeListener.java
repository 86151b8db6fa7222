/*
 * Receives the outcome of consuming a single purchase through BillingHelper.consumeAsync.
 */
package br.com.privivia.sdm.billing;

public interface ConsumeListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
