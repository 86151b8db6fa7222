package br.com.privivia.sdm.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its item type and the purchase's JSON.
 */
public class Purchase {
	String itemType;
	String sku;
	String json;

	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		this.itemType = itemType;
		this.json = jsonPurchaseInfo;
		sku = new JSONObject(json).optString("productId");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + itemType + "):" + json;
	}
}
