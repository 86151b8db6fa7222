/*
 * Wraps the Play in-app billing service for one-time products. The helper holds the bound service,
 * the pending purchase's request code and listener, and a busy flag that the inventory, purchase
 * and consume paths set and clear. startSetup must have connected the service before any query,
 * purchase or consume call, because they all call it directly. Results reach callers as
 * BillingResult objects through the listener interfaces. Inventory and consume work runs on an
 * AsyncTask and reports in onPostExecute; a purchase reports from launchPurchaseFlow on an
 * immediate failure, or otherwise from handleActivityResult.
 */
package br.com.privivia.sdm.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import br.com.privivia.sdm.e.Inventory;
import br.com.privivia.sdm.e.InventoryListener;
import br.com.privivia.sdm.e.SkuDetails;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-app billing of one-time products ("inapp") through the Play billing service, API version 3.
 * startSetup binds the service; the inventory query and consuming run in the background and report
 * on the main thread. A purchase runs from launchPurchaseFlow until its activity result reaches
 * handleActivityResult. Purchases are accepted only with a signature that the app's public key
 * (base64, X.509) verifies.
 */
public class BillingHelper {
	/**
	 * Service codes the helper compares against; any other code the service returns passes into
	 * BillingResult unchanged.
	 */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	// the helper's own codes
	static final int REMOTE_EXCEPTION = -1001;
	static final int BAD_RESPONSE = -1002;
	static final int VERIFICATION_FAILED = -1003;
	static final int SEND_INTENT_FAILED = -1004;
	static final int UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * The item type used in every service call here, so only one-time products are queried, bought
	 * or consumed.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	private Context context;
	private String publicKey;
	/**
	 * Null until onServiceConnected and again after a disconnect or dispose; the query, purchase
	 * and consume methods call it directly, so they need a connected service.
	 */
	private IInAppBillingService service = null;
	private ServiceConnection connection = null;
	/**
	 * Set while an inventory query, consume or purchase flow is outstanding, so callers can check
	 * isAsyncInProgress before starting another; each path clears it when it reports.
	 */
	private boolean asyncInProgress = false;
	/**
	 * Request code of the pending purchase; handleActivityResult ignores results that carry any
	 * other code.
	 */
	private int purchaseRequestCode;
	/**
	 * Non-null only between an accepted getBuyIntent and the matching activity result, which is
	 * what marks a purchase as pending.
	 */
	private PurchaseFinishedListener purchaseListener = null;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public void startSetup(final SetupListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// If no installed service answers the bind intent, setup fails at once with billing
		// unavailable and nothing is bound, so dispose finds no connection to unbind.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Turns the binder into the AIDL interface; API version 3 is then checked for
				// in-app products.
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					// A binder failure during the check is reported as REMOTE_EXCEPTION (-1001)
					// rather than thrown, so the listener still hears back once connected.
					response = REMOTE_EXCEPTION;
				}
				listener.onSetupFinished(new BillingResult(response,
						response == RESPONSE_OK ? "Setup successful." : "Error checking for billing v3 support."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, calls find no service until the system reconnects;
				// onServiceConnected then runs again and calls the setup listener again.
				service = null;
			}
		};
		// The listener hears back only from onServiceConnected, not from this call.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/**
	 * Loads the owned purchases and, if asked, the details of those products and of moreSkus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryListener listener) {
		// Set on the calling thread before the task starts and cleared in onPostExecute on the
		// main thread.
		asyncInProgress = true;
		final Inventory inventory = new Inventory();
		new AsyncTask<Void, Void, BillingResult>() {
			@Override
			protected BillingResult doInBackground(Void... params) {
				try {
					// Owned purchases come first so their product ids can join the details query;
					// a non-OK code there skips the details query and becomes the result.
					int response = queryPurchases(inventory);
					if (response == RESPONSE_OK && querySkuDetails) {
						response = querySkuDetails(inventory, moreSkus);
					}
					return new BillingResult(response,
							response == RESPONSE_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
				} catch (RemoteException e) {
					// Either exception ends the whole query; the inventory still holds what was
					// added before the error.
					return new BillingResult(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					return new BillingResult(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
			}

			@Override
			protected void onPostExecute(BillingResult result) {
				asyncInProgress = false;
				// The inventory is handed over even on failure, possibly partly filled.
				listener.onInventoryLoaded(result, inventory);
			}
		}.execute();
	}

	private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
		// The lists are read only on RESPONSE_OK; the data and signature lists are matched by
		// index, so entry i of each belongs to the same purchase.
		int response = owned.getInt("RESPONSE_CODE");
		if (response == RESPONSE_OK) {
			List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < data.size(); i++) {
				// A purchase that fails verification is logged and left out, but the response code
				// stays OK, so the caller sees success without it.
				if (verify(data.get(i), signatures.get(i))) {
					inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i)));
				} else {
					Log.w("SDM", "Purchase signature verification failed, not added: " + data.get(i));
				}
			}
		}
		return response;
	}

	private int querySkuDetails(Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
		// Starts from the owned products' ids and appends each extra SKU not already there; e.g.
		// owned [currency_1000] plus moreSkus [currency_1000, currency_2000] queries
		// [currency_1000, currency_2000].
		ArrayList<String> skus = new ArrayList<String>(inventory.getProductIdsOfType(ITEM_TYPE_INAPP));
		for (String sku : moreSkus) {
			if (!skus.contains(sku)) {
				skus.add(sku);
			}
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt("RESPONSE_CODE");
		if (response == RESPONSE_OK) {
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				inventory.addSku(new SkuDetails(ITEM_TYPE_INAPP, json));
			}
		}
		return response;
	}

	/**
	 * Opens the store's purchase screen; its result must be handed to handleActivityResult. If the
	 * store refuses at once, the listener gets the failure right away.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
		BillingResult result;
		try {
			// The payload travels with the purchase and comes back as developerPayload in the
			// purchase JSON.
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = buy.getInt("RESPONSE_CODE");
			if (response != RESPONSE_OK) {
				result = new BillingResult(response, "Unable to buy item " + sku + ".");
			} else {
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				// The request code and listener are stored before the screen starts so that
				// handleActivityResult can match the result.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				asyncInProgress = true;
				// Returns without calling the listener; the outcome arrives later through
				// handleActivityResult.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			result = new BillingResult(SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new BillingResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		}
		// On an immediate failure the pending state is cleared and the listener hears the failure
		// right away, with no purchase.
		asyncInProgress = false;
		purchaseListener = null;
		listener.onPurchaseFinished(result, null);
	}

	/**
	 * Takes the result of the purchase screen. Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A second delivery of the same result finds the listener already cleared and returns
		// false.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		// The pending state is cleared before the listener runs, so the listener may start a new
		// purchase.
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		asyncInProgress = false;
		Purchase purchase = null;
		BillingResult result;
		// A missing intent gives UNKNOWN_PURCHASE_RESPONSE (-1006); an intent without
		// RESPONSE_CODE counts as OK.
		int response = data == null ? UNKNOWN_PURCHASE_RESPONSE : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		// A purchase is built only for RESULT_OK with an OK response code, and only if its
		// signature verifies.
		if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK) {
			String json = data.getStringExtra("INAPP_PURCHASE_DATA");
			try {
				if (verify(json, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
					purchase = new Purchase(ITEM_TYPE_INAPP, json);
					result = new BillingResult(RESPONSE_OK, "Success.");
				} else {
					result = new BillingResult(VERIFICATION_FAILED, "Signature verification failed.");
				}
			} catch (JSONException e) {
				result = new BillingResult(BAD_RESPONSE, "Failed to parse purchase data.");
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A canceled screen is reported as canceled by the user, whatever response code the
			// intent carries.
			result = new BillingResult(RESPONSE_USER_CANCELED, "User canceled.");
		} else {
			// Any other outcome keeps the store's failing code; e.g. RESULT_OK with response 7
			// reports 7, while a non-OK result code with response 0 reports -1006.
			result = new BillingResult(response == RESPONSE_OK ? UNKNOWN_PURCHASE_RESPONSE : response, "Problem purchasing item.");
		}
		listener.onPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, ConsumeListener listener) {
		// Wraps the one purchase in a list, so the shared task reports its first and only result.
		consumeAsync(Arrays.asList(purchase), listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, ConsumeMultipleListener listener) {
		consumeAsync(purchases, null, listener);
	}

	private void consumeAsync(final List<Purchase> purchases, final ConsumeListener single, final ConsumeMultipleListener multiple) {
		// Purchases are consumed one after another by their token; each gets its own result in the
		// same order, and one failure does not stop the rest.
		asyncInProgress = true;
		new AsyncTask<Void, Void, List<BillingResult>>() {
			@Override
			protected List<BillingResult> doInBackground(Void... params) {
				List<BillingResult> results = new ArrayList<BillingResult>();
				for (Purchase purchase : purchases) {
					try {
						int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
						results.add(new BillingResult(response, (response == RESPONSE_OK ? "Consumed " : "Error consuming ") + purchase.getSku()));
					} catch (RemoteException e) {
						results.add(new BillingResult(REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku()));
					}
				}
				return results;
			}

			@Override
			protected void onPostExecute(List<BillingResult> results) {
				asyncInProgress = false;
				if (single != null) {
					// The single form always has exactly one purchase, so index 0 holds its
					// result.
					single.onConsumeFinished(purchases.get(0), results.get(0));
				} else {
					multiple.onConsumeMultiFinished(purchases, results);
				}
			}
		}.execute();
	}

	public void dispose() {
		// Unbinds only if startSetup got as far as creating a connection; after dispose a new
		// setup is needed before any service call.
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * False for missing data or signature, a key that does not decode, or a signature that does not match.
	 */
	private boolean verify(String data, String signature) {
		try {
			// Checks an RSA signature with SHA-1 over the UTF-8 bytes of the purchase JSON, using
			// the public key decoded from base64 as an X.509 key.
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			check.update(data.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
