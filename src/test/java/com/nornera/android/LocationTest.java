/*
 * Each test starts from reset SDK state with location permissions granted, a three-access-point
 * Wi-Fi scan and the SDK initialised with maps keys. Listeners made by listener(name) append every
 * location or error to a per-name list in got. await feeds the service intents the SDK sent
 * through runService, idles the main looper and waits until that list is long enough. Permission
 * requests are answered by replaying the started activity's result, after optionally granting
 * permissions or recreating the activity.
 */
package com.nornera.android;

import static com.nornera.android.SdkTests.awaitTrue;
import static com.nornera.android.SdkTests.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import com.nornera.android.core.permissions.PermissionResult;
import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.LocationReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location through NorneRa: the LocationReceiver, NorneRaService (started as the host starts it) and the stand-in's location API. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static final String GROUP = "android.permission-group.LOCATION";

	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/** What each listener got, by name: Locations and LocationErrors in order. */
	private final Map<String, List<Object>> got = new ConcurrentHashMap<>();
	private ServiceController<NorneRaService> service;
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkTests.server();
		SdkTests.reset();
		set(LocationReceiver.class, "instance", null);
		shadowOf(app).grantPermissions(LOCATION);
		// Pairs of BSSID and signal level; the last access point alone yields no position, as the
		// second request in the first test shows.
		scan("0a:00:00:00:01:01", -70, "0a:00:00:00:01:02", -50, "0a:00:00:00:09:09", -30);
		NorneRaOptions options = NorneRaOptions.newInstance(app);
		options.setMapsKey("example-maps-id", "example-maps-secret");
		NorneRa.init(app, options);
		// Idles so the work that init posts to the main looper runs before a test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aOneShotLocationIsTheServersPositionForTheScanOrTheErrorOfWhatIsMissing() {
		NorneRa.requestLocation(app, listener("known"));
		Location location = (Location) await("known", 1).get(0);
		assertEquals("r1", location.getRetailId());
		assertEquals(Integer.valueOf(1), location.getFloor());
		assertEquals(140f, location.getX(), 0);
		assertEquals(50.7988, location.getLatitude(), 1e-9);

		// Only the third access point remains, so the request fails with UNAVAILABLE.
		scan("0a:00:00:00:09:09", -30);
		NorneRa.requestLocation(app, listener("unknown"));
		assertEquals(LocationError.UNAVAILABLE, await("unknown", 1).get(0));

		// Each later case removes one precondition: Wi-Fi off gives WIFI_UNAVAILABLE, and denied
		// permissions give UNAUTHORIZED.
		wifi.setWifiEnabled(false);
		NorneRa.requestMapsLocation(app, listener("wifi off"));
		assertEquals(LocationError.WIFI_UNAVAILABLE, await("wifi off", 1).get(0));

		wifi.setWifiEnabled(true);
		shadowOf(app).denyPermissions(LOCATION);
		NorneRa.requestLocation(app, listener("denied"));
		assertEquals(LocationError.UNAUTHORIZED, await("denied", 1).get(0));
	}

	@Test
	public void updatesKeepComingWhileRegisteredAndStopWhenRemoved() {
		LocationListener listener = listener("updates");
		NorneRa.requestMapsLocationUpdates(app, listener);
		// Waits for at least two updates; first records the count before time is advanced.
		int first = await("updates", 2).size();
		// time passes, a second at a time
		awaitTrue(() -> {
			// Moves the fake clock one second per round so the next scheduled update falls due.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			shadowOf(Looper.getMainLooper()).idle();
			return got.get("updates").size() > first;
		});
		assertEquals(140f, ((Location) got.get("updates").get(first)).getX(), 0);

		NorneRa.removeMapsLocationUpdates(app, listener);
		// the last active listener gone, the SDK tells the service to stop
		awaitTrue(this::runService);
		// Once the service has handled the stop, the update count and the server's locate requests
		// must stay unchanged across 60 clock seconds and 300 real milliseconds.
		int last = await("updates", 0).size();
		int scans = server.getLocateRequests();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		sleep(300);
		assertEquals(last, await("updates", 0).size());
		assertEquals(scans, server.getLocateRequests());
	}

	@Test
	public void aPermissionRequestReportsTheUsersAnswerAndAGrantedLocationIsRequested() {
		shadowOf(app).denyPermissions(LOCATION);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, PermissionResult> results = new HashMap<>();
		NorneRa.requestPermissions(activity, new String[] {GROUP}, true, results::putAll);
		// A refusal reports not authorized and not changed; a grant the second time reports both
		// as true.
		answer(activity, false);
		assertFalse(results.get(GROUP).isAuthorized());
		assertFalse(results.get(GROUP).hasChanged());

		NorneRa.requestPermissions(activity, new String[] {GROUP}, true, results::putAll);
		answer(activity, true);
		assertTrue(results.get(GROUP).isAuthorized());
		assertTrue(results.get(GROUP).hasChanged());

		shadowOf(app).denyPermissions(LOCATION);
		shadowOf(app).clearStartedServices();
		NorneRa.requestLocationPermission(activity, true);
		answer(activity, true);
		// A granted request through requestLocationPermission makes the SDK start the service with
		// its location-request action.
		assertEquals("in.ubee.service.request_location", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void aPermissionAnsweredAfterTheScreenTurnsIsReported() {
		shadowOf(app).denyPermissions(LOCATION);
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Map<String, PermissionResult> results = new HashMap<>();
		NorneRa.requestPermissions(screen.get(), new String[] {GROUP}, true, results::putAll);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
		// recreate plays the screen turning; the result goes to the new activity, and the callback
		// registered from the old one still gets it.
		Activity turned = screen.recreate().get();
		shadowOf(app).grantPermissions(LOCATION);
		shadowOf(turned).receiveResult(request.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.get(GROUP).isAuthorized());
	}

	/** The user answers the system's permission dialog. */
	private void answer(Activity activity, boolean grant) {
		// Idles so the permission request activity has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (grant) {
			shadowOf(app).grantPermissions(LOCATION);
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scan(Object... bssidsAndLevels) {
		List<ScanResult> results = new ArrayList<>();
		for (int i = 0; i < bssidsAndLevels.length; i += 2) {
			ScanResult result = new ScanResult();
			result.BSSID = (String) bssidsAndLevels[i];
			// SSIDs come out as net0, net2 and so on, since i steps by 2.
			result.SSID = "net" + i;
			result.level = (Integer) bssidsAndLevels[i + 1];
			results.add(result);
		}
		shadowOf(wifi).setScanResults(results);
	}

	/** Starts NorneRaService with the intents the SDK sent, as Android does; true when there were any. */
	private boolean runService() {
		boolean any = false;
		// Drains every started-service intent; any turns true after the body has run at least
		// once.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
			if (service == null) {
				// Created once and reused, so later intents reach the same service instance, as
				// they would on a device.
				service = Robolectric.buildService(NorneRaService.class).create();
			}
			// Android hands an intent on through the system, never within the millisecond the SDK sent it (the
			// receiver takes only answers strictly newer than its request)
			sleep(2);
			service.withIntent(intent).startCommand(0, 0);
		}
		return any;
	}

	/** Waits for the listener's count of results, with a moment for any that are on their way. */
	private List<Object> await(String name, int count) {
		// The initial 200 ms give results already on their way from other threads time to arrive.
		sleep(200);
		awaitTrue(() -> {
			boolean started = runService();
			shadowOf(Looper.getMainLooper()).idle();
			// Finishes only in a round that started no service and whose list holds count items; a
			// count of 0 simply waits until intents stop.
			return !started && got.get(name).size() >= count;
		});
		return got.get(name);
	}

	private LocationListener listener(String name) {
		// Replaces any earlier list under the same name.
		got.put(name, new ArrayList<>());
		return new LocationListener() {
			@Override
			public void onLocationReceived(Location location) {
				got.get(name).add(location);
			}

			@Override
			public void onLocationError(LocationError error) {
				got.get(name).add(error);
			}
		};
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Turns an interruption into a test failure instead of ignoring it.
			throw new AssertionError(e);
		}
	}
}
