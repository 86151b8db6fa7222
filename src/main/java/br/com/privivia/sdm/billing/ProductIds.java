package br.com.privivia.sdm.billing;

/**
 * The coin packs sold in the store.
 */
public final class ProductIds {
	public static final String[] SKUS = { "currency_1000", "currency_2000", "currency_5000" };
}
