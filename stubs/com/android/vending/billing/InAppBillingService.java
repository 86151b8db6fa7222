// Stand-in for the Play Store's billing service: sells the three coin packs and answers every purchase unpaid.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the products and answers getBuyIntent with an error: the payment is never made, so nothing is
 * ever owned.
 */
public class InAppBillingService extends Service {
	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ERROR = 6;
	private static final int ITEM_NOT_OWNED = 8;

	/** sku, price, title */
	private static final String[][] PRODUCTS = {
			{ "currency_1000", "R$ 3,99", "1000 moedas" },
			{ "currency_2000", "R$ 6,99", "2000 moedas" },
			{ "currency_5000", "R$ 14,99", "5000 moedas" } };

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Only "inapp" counts as supported here; the Play Store also answers OK for "subs" on
			// devices that support subscriptions.
			return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
			ArrayList<String> details = new ArrayList<String>();
			for (String[] product : PRODUCTS) {
				if (asked.contains(product[0])) {
					// Each entry holds only productId, type, price, title and description, while
					// the Play Store also sends fields such as price_amount_micros and
					// price_currency_code.
					details.add(json("productId", product[0], "type", "inapp", "price", product[1],
							"title", product[2], "description", product[2]));
				}
			}
			Bundle answer = answer(OK);
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			return answer(ERROR);
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle answer = answer(OK);
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return ITEM_NOT_OWNED;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private static Bundle answer(int response) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", response);
		return answer;
	}

	private static String json(String... keysAndValues) {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(values).toString();
	}
}
