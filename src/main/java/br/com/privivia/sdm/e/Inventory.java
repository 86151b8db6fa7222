package br.com.privivia.sdm.e;

import br.com.privivia.sdm.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() { }

	public SkuDetails getSku(String sku) {
		return skus.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	void addSku(SkuDetails sku) {
		skus.put(sku.getProductId(), sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	List<String> getProductIdsOfType(String itemType) {
		List<String> result = new ArrayList<String>();
		
		for (Purchase purchase : purchases.values()) {
			if (purchase.getItemType().equals(itemType)) {
				result.add(purchase.getSku());
			}
		}
		
		return result;
	}
}
