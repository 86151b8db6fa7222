/*
 * Receives BillingHelper.startSetup's outcome: billing unavailable, a failed support check, or
 * success.
 */
package br.com.privivia.sdm.billing;

public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
