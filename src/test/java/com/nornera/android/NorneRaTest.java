/*
 * Drives NorneRa.init with different credentials and then runs the maps requests, checking what
 * the SDK stores, switches on or off, and sends to the SdkServer that SdkTests starts. Each test
 * begins with setUp, which fetches the shared server and resets the SDK's static state. init then
 * runs NorneRa.init and idles the main looper. The request tests pass listeners built by the
 * factory methods below, and every callback goes through got. got records the outcome under the
 * request's name, plus a second entry saying whether the callback ran on the main looper. result
 * reads an entry back and fails the test if it is missing or is an exception.
 */
package com.nornera.android;

import static com.nornera.android.SdkTests.awaitTrue;
import static com.nornera.android.SdkTests.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.nornera.android.SdkTests.awaitTrue;
import static com.nornera.android.SdkTests.set;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.exception.RetailException;
import com.nornera.android.models.MapsCredentials;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.ClientProviders;
import com.nornera.android.util.ConfigManager;
import com.nornera.android.util.Feature;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's init and maps requests through NorneRa, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NorneRaTest {

	/**
	 * SdkTests.server starts the server only on its first call, so every setUp gets the same
	 * instance and sees whatever earlier tests sent to it.
	 */
	private static SdkServer server;

	/**
	 * Robolectric's application is the object whose permissions SdkTests.reset grants, so
	 * permission changes made through it apply to the context the SDK is given.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/** What each listener got, by request, and whether it ran on the main thread. */
	private final Map<String, Object> results = new ConcurrentHashMap<>();

	/**
	 * This runs before every test, and a test also calls it again by hand, so it must leave the
	 * SDK as if the process had just started.
	 */
	@Before
	public void setUp() throws Exception {
		server = SdkTests.server();
		// Clears the Feature switches, SdkInitializer and the singletons held in statics, then
		// grants the install permissions again; without this a test would find the SDK already
		// initialised by an earlier test.
		SdkTests.reset();
	}

	@Test
	public void initWithMapsCredentialsEnablesTheSdkKeepsThemAndAppliesTheServersConfig() {
		// init idles the main looper only once and the server's config can arrive later, so the
		// wait below comes before any other check.
		init("example-maps-id", "example-maps-secret");

		// The test takes the fine location scan interval reaching 15000 as the sign that the
		// server's config has been applied; awaitTrue gives up after 10 s.
		awaitTrue(() -> ConfigManager.getScanConfig(context).getFineLocationScanInterval() == 15000);
		assertTrue(Feature.SDK.canStart());
		assertEquals("example-maps-id", new MapsCredentials(context).getClientId());
		assertEquals("example-maps-secret", new MapsCredentials(context).getAppSecret());
		assertFalse(server.getProfiles().isEmpty());
		assertEquals(context.getPackageName(), server.getProfiles().get(0).getAppPackageName());
		assertTrue(ConfigManager.getScanConfig(context).isGpsProviderEnabled());
		assertEquals(5, ConfigManager.getLocationConfig(context).getFailureThreshold());
	}

	@Test
	public void anAppWithOnlyAnAdsKeyHasNoPushIdAndStillSendsItsProfileForTheConfig() {
		// The server is shared, so the profiles already recorded are counted first; the wait and
		// the index below then pick the one this init sends.
		int profiles = server.getProfiles().size();
		NorneRaOptions adsOnly = NorneRaOptions.newInstance(context);
		adsOnly.setAdsKey("example-ads-id");
		SdkTests.init(context, adsOnly);
		awaitTrue(() -> server.getProfiles().size() > profiles);
		// profiles is the index of the first profile that arrived after this init; with only an
		// ads key it must carry no push id.
		assertFalse(server.getProfiles().get(profiles).hasPushId());
	}

	@Test
	public void initWithoutCredentialsOrWithoutARequiredPermissionSwitchesTheSdkOff() throws Exception {
		// With null credentials, neither the SDK nor its configurable models may start.
		init(null, null);
		assertFalse(Feature.SDK.canStart());
		assertFalse(Feature.CONFIGURABLE_MODELS.canStart());

		// The second half starts again from a fresh SDK, because reset grants INTERNET again; the
		// denial must therefore come after this call.
		setUp();
		// The credentials are valid here, so only the missing permission can keep the SDK off.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
		init("example-maps-id", "example-maps-secret");
		assertFalse(Feature.SDK.canStart());
	}

	@Test
	public void mapsRequestsDeliverTheServersDataParsedOnTheMainThread() {
		init("example-maps-id", "example-maps-secret");

		NorneRa.requestRetails(context, retailsListener());
		NorneRa.requestMaps(context, "r1", mapsListener());
		NorneRa.requestStores(context, "r1", Locale.US, storesListener());
		NorneRa.requestRetailImage(context, "r2", imageListener("image"));
		NorneRa.requestRetailImageThumbnail(context, "r2", false, imageListener("thumbnail"));
		// Five requests with two entries each give ten, so the wait ends once every listener has
		// answered, whether it succeeded or failed.
		awaitTrue(() -> results.size() == 10);

		// result rethrows a recorded exception, so a failed request fails the test with its cause
		// rather than a ClassCastException.
		List<Retail> retails = result("retails");
		assertEquals(2, retails.size());
		assertEquals("Harbour Mall", retails.get(0).getName());
		// The thumbnail URL starts with the server's base URL, which SdkTests.server put into
		// Endpoint.SERVER_PROPERTY.
		assertEquals(server.getBaseUrl() + "/maps.service.example/api/v1/retails/r2/image/thumb",
				retails.get(1).getThumbnailUrl());
		List<RetailMap> maps = result("maps");
		assertEquals(2, maps.size());
		assertEquals(1, maps.get(1).getFloor());
		List<Store> stores = result("stores");
		assertEquals(4, stores.size());
		assertEquals("Cafe Anchor", stores.get(2).getName());
		assertEquals("r1-m1", stores.get(2).getRetailMapId());
		assertEquals(1.5708f, stores.get(2).getTextRectAngle(), 1e-6);
		assertEquals(64, this.<Bitmap>result("image").getWidth());
		assertEquals(16, this.<Bitmap>result("thumbnail").getWidth());
		// got stored under "<request> on main" whether the callback ran on the main looper; each
		// of the five requests must have done so.
		for (String request : new String[] {"retails", "maps", "stores", "image", "thumbnail"}) {
			assertTrue(request, (Boolean) results.get(request + " on main"));
		}
	}

	@Test
	public void aRefusedCredentialReachesOnRequestFailed() {
		// The server refuses this secret, so the listener's onRequestFailed must get a
		// NorneRaAPIException whose message carries the server's error code.
		init("example-maps-id", "wrong-secret");

		NorneRa.requestRetails(context, retailsListener());
		awaitTrue(() -> results.containsKey("retails"));

		// got stores the exception itself under "retails"; if the request had succeeded, this cast
		// would throw and fail the test.
		NorneRaAPIException e = (NorneRaAPIException) results.get("retails");
		assertTrue(e.getMessage(), e.getMessage().contains("authentication.invalid_client"));
	}

	@Test
	public void aRejectedTokenIsRenewedAndAServerErrorReachesTheListenerAsItsCategorysException() throws Exception {
		init("example-maps-id", "example-maps-secret");
		set(ClientProviders.getProfile(context), "accessToken", "expired-token");

		// The access token was replaced by reflection, so this request can only succeed if the SDK
		// gets a new token.
		NorneRa.requestMaps(context, "r2", mapsListener());
		// This request is expected to fail, and the error must reach the listener as a
		// RetailException.
		NorneRa.requestStores(context, "r9", Locale.US, storesListener());
		// Two requests with two entries each.
		awaitTrue(() -> results.size() == 4);

		assertEquals("Level 1", this.<List<RetailMap>>result("maps").get(1).getName());
		assertTrue(results.get("stores") instanceof RetailException);
	}

	/**
	 * Passing null for both values leaves the options without maps credentials.
	 */
	private void init(String mapsKey, String mapsSecret) {
		SdkTests.init(context, mapsKey, mapsSecret);
	}

	/**
	 * Each listener factory sends success and failure alike to got under one key, so a test waits
	 * for the key and then checks which kind arrived.
	 */
	private RetailsRequestListener retailsListener() {
		return new RetailsRequestListener() {
			@Override
			public void onRequestFinished(List<Retail> retails) {
				got("retails", retails);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				got("retails", e);
			}
		};
	}

	private RetailMapsRequestListener mapsListener() {
		return new RetailMapsRequestListener() {
			@Override
			public void onRequestFinished(List<RetailMap> maps) {
				got("maps", maps);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				got("maps", e);
			}
		};
	}

	private StoresRequestListener storesListener() {
		return new StoresRequestListener() {
			@Override
			public void onRequestFinished(List<Store> stores) {
				got("stores", stores);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				got("stores", e);
			}
		};
	}

	/**
	 * The name is a parameter so that the image and thumbnail requests keep separate entries.
	 */
	private ImageRequestListener imageListener(final String name) {
		return new ImageRequestListener() {
			@Override
			public void onRequestFinished(Bitmap bitmap) {
				got(name, bitmap);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				got(name, e);
			}
		};
	}

	/**
	 * The thread flag is written before the result, so a test that waited for the result key also
	 * finds the flag.
	 */
	private void got(String request, Object result) {
		results.put(request + " on main", Looper.myLooper() == Looper.getMainLooper());
		results.put(request, result);
	}

	@SuppressWarnings("unchecked")
	private <T> T result(String request) {
		Object result = results.get(request);
		assertNotNull(request, result);
		if (result instanceof Exception) {
			throw new AssertionError(request, (Exception) result);
		}
		return (T) result;
	}
}
