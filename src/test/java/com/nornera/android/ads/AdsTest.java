/*
 * Exercises the SDK's ad flows against the SdkServer: ads categories, custom ads with impression
 * and click tracking, notification ads posted directly or after a location, interstitial views,
 * content load errors and NorneRaWebView. setUp resets the SDK statics and the
 * NotificationAdManager singleton, inits with an ads key only, and builds a resumed Activity for
 * the views and screens. Callbacks store their outcome in results under a name, and result reads
 * it back, failing on an Exception or an AdError. The server records tracking paths, ad requests
 * and visits, which the tests poll with awaitTrue.
 */
package com.nornera.android.ads;

import static com.nornera.android.SdkTests.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.nornera.android.NorneRa;
import com.nornera.android.NorneRaOptions;
import com.nornera.android.SdkTests;
import com.nornera.android.ads.core.AdRequestDispatcher;
import com.nornera.android.ads.core.AdRequestTask;
import com.nornera.android.ads.core.ContentLoader;
import com.nornera.android.ads.custom.CustomAdManager;
import com.nornera.android.ads.custom.CustomAdResponse;
import com.nornera.android.ads.interstitial.InterstitialAdView;
import com.nornera.android.ads.interstitial.InterstitialAdViewListener;
import com.nornera.android.ads.notification.NotificationAdManager;
import com.nornera.android.ads.notification.NotificationAdRequest;
import com.nornera.android.core.communication.listeners.CategoriesRequestListener;
import com.nornera.android.core.views.NorneRaWebView;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.location.LocationService;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.Category;
import com.nornera.android.models.HtmlAdvertisement;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.NotificationAd;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.AdRequestParams;
import com.nornera.android.util.GeofenceManager;
import com.nornera.android.util.LocationReceiver;
import com.nornera.android.util.MiniBrowserFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ads: categories, custom, notification and interstitial ads, the ad screens and NorneRaWebView, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static SdkServer server;

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * It is concurrent because callbacks may write from a thread other than the test's.
	 */
	private final Map<String, Object> results = new ConcurrentHashMap<>();
	/**
	 * Used as the context for views and as the activity that starts the ad screens.
	 */
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = SdkTests.server();
		SdkTests.reset();
		// SdkTests.reset does not clear this singleton, so it is cleared here; otherwise an
		// earlier test's manager would carry over.
		SdkTests.set(NotificationAdManager.class, "instance", null);
		NorneRaOptions options = NorneRaOptions.newInstance(context);
		options.setAdsKey("example-ads-id");
		// The SDK is started with an ads key only, and idling the main looper runs the work that
		// init posted before the test begins.
		NorneRa.init(context, options);
		shadowOf(Looper.getMainLooper()).idle();
		// setup takes the activity through create, start and resume.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void categoriesArriveParsedAndSortedByName() {
		NorneRa.requestAdsCategories(context, Locale.US, new CategoriesRequestListener() {
			@Override
			public void onRequestFinished(List<Category> categories) {
				results.put("categories", categories);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				results.put("categories", e);
			}
		});
		awaitTrue(() -> results.containsKey("categories"));

		List<String> names = new ArrayList<>();
		for (Category category : this.<List<Category>>result("categories")) {
			names.add(category.getId() + ":" + category.getName());
		}
		// The ids and names are joined in the order the list arrived, so the string checks both
		// the parsing and the sorting by name.
		assertEquals("[books:Books, fashion:Fashion, food:Food]", names.toString());
	}

	@Test
	public void aCustomAdCarriesItsFieldsTracksItsImpressionAndItsClickOpensTheAdScreens() {
		CustomAdManager.requestAd(context, new CustomAdManager.RequestListener() {
			@Override
			public void onAdReceived(CustomAdResponse response) {
				results.put("ad", response);
			}

			@Override
			public void onAdError(AdError error) {
				results.put("ad", error);
			}
		});
		awaitTrue(() -> results.containsKey("ad"));
		CustomAdResponse ad = result("ad");
		assertEquals("Two coffees for one", ad.getStringField("headline", null));
		assertEquals(4.5, ad.getDoubleField("price", 0), 0);
		assertEquals(12, ad.getIntField("stock", 0));
		assertTrue(ad.getBooleanField("member_only", false));
		// The image URL is built from the server's base URL plus SdkServer.ADS.
		assertEquals(server.getBaseUrl() + SdkServer.ADS + "/pages/offer.png", ad.getPrimaryImageUrl());

		ad.registerImpression(activity);
		// One impression must send both tracking paths, the ad's own and the partner one.
		awaitTrue(() -> server.getTracked().containsAll(List.of("/track/view/custom-1", "/track/view/custom-1-partner")));

		// The click screen opens the offer in the mini browser and registers the click; coming back, the return.
		assertTrue(ad.performClick(activity));
		// performClick starts AdActivity, and startedAdScreen builds that screen from the intent;
		// the screen then starts the browser intent taken next.
		ActivityController<AdActivity> click = startedAdScreen();
		Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
		awaitTrue(() -> server.getTracked().contains("/track/click/custom-1"));
		// Pausing and resuming the click screen must send the back tracking with its delay
		// parameter, after which the screen finishes.
		click.pause().resume();
		awaitTrue(() -> server.getTracked().stream().anyMatch(url -> url.startsWith("/track/back/custom-1?delay=")));
		assertTrue(click.get().isFinishing());

		// The browser intent is built as an AdActivity, and its MiniBrowserFragment's WebView must
		// have loaded the offer page.
		AdActivity screen = Robolectric.buildActivity(AdActivity.class, browser).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) ((MiniBrowserFragment) screen.getFragmentManager().getFragments().get(0)).getView();
		assertEquals(server.getBaseUrl() + SdkServer.ADS + "/pages/offer.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aCustomAdAskedForACategorySendsItInTheRequest() throws Exception {
		AdRequest request = new AdRequest();
		request.setCategories(List.of(new Category("food", "Food")));
		SdkTests.requestCustomAd(context, request);
		List<JSONObject> sent = server.getAdRequests();
		// The server keeps every ad request, so the last one is this test's; its categories array
		// must hold only the category id.
		assertEquals("[\"food\"]", sent.get(sent.size() - 1).getJSONArray("categories").toString());
	}

	@Test
	public void aNotificationAdIsPostedFoundAndDiscardedAndNoneWhenSwitchedOff() throws Exception {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NorneRa.setNotificationAdEnabled(activity, true);
		assertTrue(NorneRa.isNotificationAdEnabled(context));
		// Setting a request makes the SDK fetch and post a notification ad; the wait ends once the
		// NotificationManager holds one.
		NorneRa.setNotificationAdRequest(context, new NotificationAdRequest());
		awaitTrue(() -> shadowOf(manager).size() == 1);

		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Coffee nearby", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Two coffees for one until noon", NorneRa.getNotificationById(context, "notification-1").getMessage());
		awaitTrue(() -> server.getTracked().contains("/track/view/notification-1"));
		// Tapping it opens the click screen of the ad.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The intent saved in the notification's PendingIntent must open AdActivity.
		assertEquals(AdActivity.class.getName(), tap.getComponent().getClassName());

		// Discarding removes both the notification and the stored ad, so a second discard of the
		// same id returns false.
		assertTrue(NorneRa.discardNotificationById(context, "notification-1"));
		assertEquals(0, shadowOf(manager).size());
		assertNull(NorneRa.getNotificationById(context, "notification-1"));
		assertFalse(NorneRa.discardNotificationById(context, "notification-1"));

		// With notification ads off, nothing may be posted. There is no event to wait for, so the
		// test sleeps 500 ms and idles the looper before checking.
		NorneRa.setNotificationAdEnabled(activity, false);
		NorneRa.setNotificationAdRequest(context, new NotificationAdRequest());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());
		assertNull(NorneRa.getNotificationById(context, "notification-1"));
	}

	@Test
	public void anInterstitialAdLoadsAndReportsReadyOnceThenClickAndClose() {
		// The interstitial ad is dispatched directly, so the test holds the HtmlAdvertisement that
		// the view loads below.
		AdRequestDispatcher.dispatch(new AdRequestTask<HtmlAdvertisement, Void>(context,
				new AdRequestParams(AdType.INTERSTITIAL, null)) {
			@Override
			public void onSuccess(HtmlAdvertisement ad) {
				results.put("ad", ad);
			}

			@Override
			public void onError(AdError error) {
				results.put("ad", error);
			}
		});
		awaitTrue(() -> results.containsKey("ad"));
		InterstitialAdView view = new InterstitialAdView(activity);
		activity.setContentView(view);
		List<String> events = new ArrayList<>();
		view.setAdListener(new InterstitialAdViewListener() {
			@Override
			public void onAdViewReady(InterstitialAdView v) {
				events.add("ready");
			}

			@Override
			public void onAdViewError(InterstitialAdView v, AdError error) {
				events.add("error " + error);
			}

			@Override
			public void onAdViewClicked(InterstitialAdView v) {
				events.add("clicked");
			}

			@Override
			public void onAdViewClosed(InterstitialAdView v) {
				events.add("closed");
			}
		});
		view.loadAd(this.<HtmlAdvertisement>result("ad"));

		// child only looks at direct children of the view.
		WebView content = (WebView) child(view, WebView.class);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Two coffees for one"));
		WebViewClient client = shadowOf(content).getWebViewClient();
		// onPageFinished is called twice, yet events must hold a single "ready".
		client.onPageFinished(content, "about:blank");
		client.onPageFinished(content, "about:blank");
		String offer = server.getBaseUrl() + SdkServer.ADS + "/pages/offer.html";
		// Loading the offer URL counts as a click: the view overrides it, reports "clicked" and
		// starts AdActivity.
		assertTrue(client.shouldOverrideUrlLoading(content, offer));
		// Pressing the view's Button closes it, giving "closed" after "clicked".
		child(view, Button.class).performClick();
		assertEquals(List.of("ready", "clicked", "closed"), events);
		assertEquals(AdActivity.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// After destroy, the WebView is no longer a child of the view.
		view.destroy();
		assertNull(child(view, WebView.class));
	}

	@Test
	public void anAdContentThatFailsToLoadIsReportedAsAnErrorOnly() {
		List<String> events = new ArrayList<>();
		// The loader's page callbacks are called by hand below; isTracked returning false keeps
		// tracking out of the check.
		ContentLoader loader = new ContentLoader(new NotificationAd(), new ContentLoader.Listener() {
			@Override
			public void onClose() {
			}

			@Override
			public void onAdError(AdError error) {
				events.add("error " + error);
			}

			@Override
			public void onAdLoaded(Advertisement ad) {
				events.add("loaded");
			}

			@Override
			public void onClick() {
			}

			@Override
			public boolean isTracked(Advertisement ad) {
				return false;
			}
		});
		WebView content = new WebView(activity);
		String offer = server.getBaseUrl() + SdkServer.ADS + "/pages/missing.html";
		// An error followed by onPageFinished must give a single NETWORK_ERROR and no "loaded"
		// event.
		loader.onReceivedError(content, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", offer);
		loader.onPageFinished(content, offer);
		assertEquals(List.of("error " + AdError.NETWORK_ERROR), events);
	}

	@Test
	public void aLocationInAGeofenceBringsItsNotificationAdAndTheVisitTrackerReportsTheVisit() throws Exception {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The enabled flag is kept while the LocationReceiver singleton is cleared and setUp runs
		// again, so the restarted SDK has notification ads on and this app's location receiver.
		NorneRa.setNotificationAdEnabled(activity, true);
		// the app starts again, now with notification ads on, and with this app's location receiver
		SdkTests.set(LocationReceiver.class, "instance", null);
		setUp();

		// the location service finds the device in the Harbour Mall, until the geofences have come
		Location location = new Location(null, null, null, null, 20.0, null, 50.7990, -1.1026, null);
		// The location is sent again on every poll because the geofences may not have arrived yet;
		// the first send after they do must bring the notification.
		awaitTrue(() -> {
			LocationService.sendResult(context, new LocationMessage(location), new LocationReadingMap());
			return !shadowOf(manager).getAllNotifications().isEmpty();
		});
		assertEquals("Coffee nearby", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// The server is shared, so only a visit after this count is read.
		int visits = server.getVisits().size();
		GeofenceManager.checkGeofencesAsync(context, null);
		awaitTrue(() -> server.getVisits().size() > visits);
		JSONObject visit = server.getVisits().get(visits);
		// The visit must name the geofence the location fell in and carry the location's latitude.
		assertEquals("[\"g-harbour-mall\"]", visit.getJSONArray("geofences").toString());
		assertEquals(50.7990, visit.getDouble("lat"), 1e-9);
	}

	@Test
	public void anAdTheServerLacksOrThatFailsValidationReachesTheTaskAsItsAdError() {
		// Each outcome is stored under the type's value, so the keys are "native" and "banner".
		for (AdType type : new AdType[] {AdType.NATIVE, AdType.BANNER}) {
			AdRequestDispatcher.dispatch(new AdRequestTask<HtmlAdvertisement, Void>(context, new AdRequestParams(type, null)) {
				@Override
				public void onSuccess(HtmlAdvertisement ad) {
					results.put(type.getValue(), ad);
				}

				@Override
				public void onError(AdError error) {
					results.put(type.getValue(), error);
				}
			});
		}
		// The two requests fail differently: no native ad gives NO_FILL, and a banner without
		// markup gives INVALID_AD.
		awaitTrue(() -> results.size() == 2);
		// No native ad in the file: advertisement.no_fill; the banner has no markup.
		assertEquals(AdError.NO_FILL, results.get("native"));
		assertEquals(AdError.INVALID_AD, results.get("banner"));
	}

	@Test
	public void norneRaWebViewLoadsAPageOfTheServerAndReportsAMissingOne() {
		NorneRaWebView view = new NorneRaWebView(activity);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView v, String url) {
				results.put("finished", url);
			}

			@Override
			public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
				results.put("error", errorCode + " " + failingUrl);
			}
		});
		String pages = server.getBaseUrl() + SdkServer.ADS + "/pages/";
		view.loadUrl(pages + "offer.html");
		// The page's content reaches the WebView through loadDataWithBaseURL, so the test polls
		// until the shadow has recorded that call.
		awaitTrue(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Until noon"));
		// The page is finished by hand, and the URL must reach the client set above.
		shadowOf(view).getWebViewClient().onPageFinished(view, pages + "offer.html");
		assertEquals(pages + "offer.html", results.get("finished"));

		view.loadUrl(pages + "missing.html");
		awaitTrue(() -> results.containsKey("error"));
		// A missing page must reach onReceivedError with code -1 and the failing URL.
		assertEquals("-1 " + pages + "missing.html", results.get("error"));
	}

	/**
	 * Checks that the next started activity is AdActivity, then builds it through setup and idles
	 * the looper so the screen's posted work runs.
	 */
	private ActivityController<AdActivity> startedAdScreen() {
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Returns null when no direct child matches.
	 */
	private static View child(ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * A missing entry returns null here, and an AdError fails the test just as an Exception does.
	 */
	@SuppressWarnings("unchecked")
	private <T> T result(String name) {
		Object result = results.get(name);
		if (!(result instanceof Exception || result instanceof AdError)) {
			return (T) result;
		}
		throw new AssertionError(name + ": " + result);
	}
}
