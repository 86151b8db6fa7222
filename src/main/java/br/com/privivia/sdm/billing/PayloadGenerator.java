package br.com.privivia.sdm.billing;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the developer payload of a purchase: a new random value each time, which the store returns
 * with the purchase so that it can be matched to the request.
 */
public class PayloadGenerator {

	public PayloadGenerator(Context context) {
	}

	public String generate() {
		return UUID.randomUUID().toString();
	}
}
