/*
 * Parses one SKU's JSON description into fields and keeps the raw text for toString.
 */
package br.com.privivia.sdm.e;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String productId;
	String sku;
	String type;
	String price;
	String title;
	String description;
	String json;

	public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {
		this.sku = sku;
		this.json = jsonSkuDetails;
		// optString turns missing keys into empty strings, so only malformed JSON throws
		// JSONException.
		JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		// Drops a parenthesized suffix, so "Gold Pack (Extra)" yields "Gold Pack"; a title without
		// '(' is returned unchanged.
		int indexOfOpen = title.indexOf('(');
		if (indexOfOpen >= 0) {
			return title.substring(0, indexOfOpen).trim();
		}

		return title;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
