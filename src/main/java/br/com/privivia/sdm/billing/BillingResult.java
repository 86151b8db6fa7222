package br.com.privivia.sdm.billing;

/**
 * The outcome of a billing request, handed to the inventory, purchase and consume listeners: the
 * billing service's response code (0 is success; the helper's own codes are negative) and a message.
 */
public class BillingResult {
	int response;
	String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		return response == BillingHelper.RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}
}
