/*
 * Tests the two SDK log paths against the local server's log sink. Ad analytics are recorded into
 * the AnalyticsLogger database while the ads-analytics feature is on; AnalyticsLogger.startUpload
 * then sends them as sdk_analytics lines and empties the store. CrashLogger.report with a feature
 * and false only stores the error until CrashLogger.flush sends it, while a report without a
 * feature goes out at once as an sdk_error_log line. Each step completes through a
 * RequestCallback, so outcome captures the result into an AtomicReference and awaitTrue polls
 * until it is set; sent then parses and filters the server's received lines.
 */
package com.nornera.android.log;

import static com.nornera.android.SdkTests.awaitTrue;
import static com.nornera.android.SdkTests.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.nornera.android.SdkTests;
import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.AdRequest;
import com.nornera.android.ads.custom.CustomAdResponse;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.Feature;
import com.nornera.android.util.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ad analytics and the crash log: stored in their databases, uploaded to the stand-in's log sink, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SdkServer server;

	/**
	 * Each test starts from a reset SDK initialised with saved options, and keeps the server whose
	 * log lines sent reads.
	 */
	@Before
	public void setUp() throws Exception {
		server = SdkTests.server();
		SdkTests.reset();
		SdkTests.init(context, SdkTests.saveOptions(context));
	}

	@Test
	public void aCustomAdsRequestImpressionAndClickAreStoredAndAFlushUploadsAndDeletesThem() throws Exception {
		final AnalyticsLogger logger = AnalyticsLogger.getInstance(context);
		Feature.ADS_ANALYTICS.disable();
		// Called with analytics disabled; the later check for exactly one stored entry shows this
		// call left no row.
		logger.recordRequestAgent(-1, null); // nothing is stored while analytics is off
		SdkTests.set(Feature.ADS_ANALYTICS, "active", true);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdRequest request = new AdRequest();
		request.setRequestAgent("example-agent");
		// The request agent set here comes back as req_agent in the uploaded line.
		CustomAdResponse ad = SdkTests.requestCustomAd(context, request);
		ad.registerImpression(activity);
		assertTrue(ad.performClick(activity));
		// the click screen registers the click
		Robolectric.buildActivity(AdActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
		// All three fields must sit in one stored entry, so the impression, the click and the
		// request timing are merged into a single row for the ad.
		awaitTrue(() -> stored(logger).size() == 1 && stored(logger).get(0).contains("click_fired")
				&& stored(logger).get(0).contains("impression_fired") && stored(logger).get(0).contains("json_duration"));

		// Counting first keeps the later check independent of any lines the server already holds.
		int before = sent("sdk_analytics").size();
		AtomicReference<String> uploaded = new AtomicReference<>();
		AnalyticsLogger.startUpload(context, outcome(uploaded));
		awaitTrue(() -> uploaded.get() != null);

		assertEquals("ok", uploaded.get());
		List<JSONObject> lines = sent("sdk_analytics");
		assertEquals(before + 1, lines.size());
		// The new line sits at index before, the first after the old ones.
		JSONObject line = lines.get(before);
		assertEquals("custom", line.getString("ad_type"));
		assertEquals("cr-custom-1", line.getString("cr_id"));
		assertEquals("custom-1", line.getString("cp_id"));
		assertEquals("example-agent", line.getString("req_agent"));
		assertTrue(line.getBoolean("impression_fired"));
		assertTrue(line.getBoolean("click_fired"));
		assertEquals("example-ads-id", line.getString("app_id"));
		assertEquals(context.getPackageName(), line.getString("app_package_name"));
		// After a successful upload the stored entries are gone.
		assertTrue(stored(logger).isEmpty());
	}

	@Test
	public void aReportedErrorIsStoredAndAFlushUploadsItAndAnSdkErrorGoesAtOnceLeavingTheSdkOn() throws Exception {
		AtomicReference<String> stored = new AtomicReference<>();
		// With a feature and false, the error is only stored; the check below finds no
		// sdk_error_log line yet.
		CrashLogger.report("NorneRa:Test", new IllegalStateException("boom"), Feature.LOCATION, false, outcome(stored));
		awaitTrue(() -> stored.get() != null);
		assertEquals("ok", stored.get());
		assertTrue(sent("sdk_error_log").isEmpty());

		AtomicReference<String> flushed = new AtomicReference<>();
		CrashLogger.flush(context, outcome(flushed));
		awaitTrue(() -> flushed.get() != null);
		assertEquals("ok", flushed.get());
		List<JSONObject> lines = sent("sdk_error_log");
		assertEquals(1, lines.size());
		assertEquals("NorneRa:Test", lines.get(0).getString("tag"));
		// The module name comes from the feature passed to report, here Feature.LOCATION.
		assertEquals("Location", lines.get(0).getString("module"));
		assertEquals("IllegalStateException: boom", lines.get(0).getString("error_msg"));
		// The stack trace is sent as text and includes this test's own frames.
		assertTrue(lines.get(0).getString("stacktrace").contains("LogUploadTest"));

		AtomicReference<String> reported = new AtomicReference<>();
		// Without a feature the report is sent straight away, so a second line arrives with no
		// flush and carries module Sdk.
		CrashLogger.report("NorneRa:Test", new IllegalArgumentException("bang"), outcome(reported));
		awaitTrue(() -> reported.get() != null);
		assertEquals("ok", reported.get());
		lines = sent("sdk_error_log");
		assertEquals(2, lines.size());
		assertEquals("Sdk", lines.get(1).getString("module"));
		// Neither report stops a feature: both SDK and LOCATION can still start.
		assertTrue(Feature.SDK.canStart() && Feature.LOCATION.canStart());
	}

	/** A callback that keeps the outcome: "ok", or the error's message. */
	private static RequestCallback<Void> outcome(final AtomicReference<String> outcome) {
		return new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				outcome.set("ok");
			}

			@Override
			public void onError(NorneRaException e) {
				// String.valueOf turns a null message into "null", so the reference is set even
				// then and awaitTrue still ends.
				outcome.set(String.valueOf(e.getMessage()));
			}
		};
	}

	/**
	 * Reads the stored analytics entries through inBackground, which runs the database read away
	 * from the test thread, and returns them as strings.
	 */
	private static List<String> stored(AnalyticsLogger logger) {
		return inBackground(() -> logger.analyticsDatabase.dumpEntries(logger.appContext, 0)).getValues();
	}

	/**
	 * Parses each received line as JSON and keeps those whose type field equals the argument, in
	 * arrival order. org.json's getString throws if a line lacks type.
	 */
	private List<JSONObject> sent(String type) throws Exception {
		List<JSONObject> lines = new ArrayList<>();
		for (String line : server.getLogLines()) {
			JSONObject json = new JSONObject(line);
			if (type.equals(json.getString("type"))) {
				lines.add(json);
			}
		}
		return lines;
	}
}
