/*
 * Checks that a saved UserProfile is stored encrypted, survives a reset of the SDK's statics, and
 * fills an ad request's JSON together with the device fields. It also checks that a boot broadcast
 * restarts the SDK, and that a boot with empty options leaves the start to the app. setUp resets
 * the statics through SdkTests and prepares options holding maps and ads credentials; the last
 * test replaces them with empty ones. Work that must run off the main thread goes through
 * SdkTests.inBackground, and the waits poll the main looper with awaitTrue.
 */
package com.nornera.android;

import static com.nornera.android.SdkTests.awaitTrue;
import static com.nornera.android.SdkTests.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.nornera.android.ads.AdRequest;

import com.nornera.android.profile.DeviceInfo;
import com.nornera.android.profile.DeviceProperties;
import com.nornera.android.profile.UserProfile;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.Feature;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.ProfileProtos;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user profile in the ad request, and the manifest receiver. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkTests.server();
		SdkTests.reset();
		// The boot test relies on these options being found when its broadcast restarts the SDK.
		SdkTests.saveOptions(context);
	}

	@Test
	public void theProfileIsSavedEncryptedRestoredAfterARestartAndGoesIntoAnAdRequestWithTheDeviceFields() throws Exception {
		// getInstance returns the options that setUp prepared.
		SdkTests.init(context, NorneRaOptions.getInstance(context));
		Date birthdate = new GregorianCalendar(1990, Calendar.MARCH, 3).getTime();
		assertTrue(new UserProfile(UserProfile.Gender.FEMALE, birthdate).save(context));
		String stored = context.getSharedPreferences("com.nornera.android.PersistentConfig", Context.MODE_PRIVATE)
				.getString("UserProfile", "");
		// The stored value must not be empty, and it must hold neither the gender's JSON value nor
		// the birth year as plain text.
		assertFalse(stored, stored.isEmpty() || stored.contains("feminine") || stored.contains("1990"));

		// A new process: the SDK's statics start afresh and the app starts the SDK again.
		SdkTests.reset();
		// reset has cleared the singletons and the codec key, yet the profile read back must equal
		// the one saved.
		SdkTests.init(context, NorneRaOptions.getInstance(context));
		final UserProfile restored = UserProfile.getSavedProfile(context);
		assertEquals(new UserProfile(UserProfile.Gender.FEMALE, birthdate), restored);

		// As AdRequestParams.toJson builds the ad request's body.
		JSONObject request = inBackground(() -> {
			JSONObject params = new JSONObject();
			DeviceInfo.fillDeviceInfo(context, params);
			restored.parseToJSON(params);
			return params;
		});
		assertEquals("feminine", request.getString("gender"));
		assertEquals("03/03/1990", request.getString("birthdate"));
		assertEquals(Build.MODEL, request.getString("model"));
		assertEquals(Build.MANUFACTURER, request.getString("manufacturer"));
		assertEquals("android", request.getString("os"));
		assertEquals("2.2.0", request.getString("sdk_version"));
		assertEquals(context.getPackageName(), request.getString("app_package_name"));
		// No Google Play services here: no advertising id, the device id instead.
		assertFalse(request.has("google_aid"));
		assertEquals(DeviceProperties.getDeviceId(context), request.getString("mad_id"));
	}

	@Test
	public void aBootStartsTheSdkAgainWithTheSavedOptionsAndItsProfileListsTheInstalledApps() throws Exception {
		// The receiver must be declared in the manifest for the broadcast below to reach it.
		assertTrue(ManifestValidator.hasValidReceiver(context));
		// The server is shared, so only the profiles sent after this count are searched.
		final int profiles = server.getProfiles().size();

		// The app is built with only its package name, so a profile's list must hold an entry
		// equal to it.
		final ProfileProtos.InstalledApp app = ProfileProtos.InstalledApp.newBuilder()
				.setPackageName(context.getPackageName()).build();
		// The boot broadcast restarts the SDK from the saved options; the wait polls until a new
		// profile lists this app.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		awaitTrue(() -> server.getProfiles().stream().skip(profiles).anyMatch(p -> p.getInstalledAppsList().contains(app)));

		// setUp cleared both features' initialized flags, so this shows the boot set them again.
		assertTrue(Feature.SDK.isInitialized() && Feature.ERROR_UPLOAD.isInitialized());
	}

	@Test
	public void aBootWithNothingSavedLeavesTheSdkToTheAppsInit() {
		// Replaces the options with empty ones, so the boot has nothing to start the SDK with.
		NorneRaOptions.newInstance(context);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Delivers the broadcast before the app's own init runs.
		shadowOf(Looper.getMainLooper()).idle();

		// After that, the app's own init must work and a custom ad must arrive; requestCustomAd
		// fails the test on an AdError.
		SdkTests.init(context, SdkTests.saveOptions(context));
		SdkTests.requestCustomAd(context, new AdRequest());
	}
}
