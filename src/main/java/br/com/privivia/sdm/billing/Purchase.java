package br.com.privivia.sdm.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its item type and the purchase's JSON (product, developer
 * payload and the token that consumes it).
 */
public class Purchase {
	String itemType;
	String sku;
	String payload;
	String token;
	String json;

	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		this.itemType = itemType;
		this.json = jsonPurchaseInfo;
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		payload = o.optString("developerPayload");
		token = o.optString("purchaseToken");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + itemType + "):" + json;
	}
}
