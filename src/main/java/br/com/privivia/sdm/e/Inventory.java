/*
 * Holds billing lookup tables, with SKU details keyed by their productId field and purchases keyed
 * by their SKU. Adding an entry with a key already present replaces the older one.
 * getProductIdsOfType scans only the purchases, never the SKU details, and collects the SKU of
 * each purchase whose item type matches.
 */
package br.com.privivia.sdm.e;

import br.com.privivia.sdm.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Inventory() { }

	public SkuDetails getSku(String sku) {
		return skus.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public void addSku(SkuDetails sku) {
		skus.put(sku.getProductId(), sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public List<String> getProductIdsOfType(String itemType) {
		List<String> result = new ArrayList<String>();
		
		for (Purchase purchase : purchases.values()) {
			if (purchase.getItemType().equals(itemType)) {
				result.add(purchase.getSku());
			}
		}
		
		return result;
	}
}
