package com.nornera.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdRequest;
import com.nornera.android.ads.custom.CustomAdManager;
import com.nornera.android.ads.custom.CustomAdResponse;

import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.ConfigManager;
import com.nornera.android.util.EncryptedSetCodec;
import com.nornera.android.util.Endpoint;
import com.nornera.android.util.Feature;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.SdkInitializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The set-up of the SDK's tests: the stand-in server, a fresh SDK state and init with maps credentials. */
public final class SdkTests {

	private static final String[] INSTALL_PERMISSIONS = {Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE};

	private static SdkServer server;

	private SdkTests() {
	}

	/** Starts the stand-in server once and sends the SDK's requests there. */
	public static synchronized SdkServer server() throws IOException {
		if (server == null) {
			server = new SdkServer();
			server.start();
			System.setProperty(Endpoint.SERVER_PROPERTY, server.getBaseUrl());
		}
		return server;
	}

	/** The SDK keeps its switches and singletons in statics of the process; each test starts from a fresh process. */
	public static void reset() throws Exception {
		for (Feature feature : Feature.values()) {
			set(feature, "active", true);
			((AtomicBoolean) get(feature, "initialized")).set(false);
		}
		set(SdkInitializer.class, "initialized", false);
		// The singletons, and the key of the stored values, belong to the application of an earlier test.
		for (Class<?> singleton : new Class<?>[] {ConfigManager.class, AnalyticsLogger.class, CrashLogger.class,
				EncryptedSetCodec.class}) {
			set(singleton, singleton == EncryptedSetCodec.class ? "key" : "instance", null);
		}
		// Granted at install by the host, as Android grants a manifest's normal permissions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INSTALL_PERMISSIONS);
	}

	public static void init(Context context, String mapsKey, String mapsSecret) {
		NorneRaOptions options = NorneRaOptions.newInstance(context);
		options.setMapsKey(mapsKey, mapsSecret);
		init(context, options);
	}

	public static void init(Context context, NorneRaOptions options) {
		NorneRa.init(context, options);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the options of an app with maps and ads credentials, as NorneRa.init keeps them. */
	public static NorneRaOptions saveOptions(Context context) {
		NorneRaOptions options = NorneRaOptions.newInstance(context);
		options.setMapsKey("example-maps-id", "example-maps-secret");
		options.setAdsKey("example-ads-id");
		return options;
	}

	/** Asks for a custom ad as an app does and waits for it; an AdError fails the test. */
	public static CustomAdResponse requestCustomAd(Context context, AdRequest request) {
		final AtomicReference<Object> answer = new AtomicReference<>();
		CustomAdManager.requestAd(context, request, new CustomAdManager.RequestListener() {
			@Override
			public void onAdReceived(CustomAdResponse response) {
				answer.set(response);
			}

			@Override
			public void onAdError(AdError error) {
				answer.set(error);
			}
		});
		awaitTrue(() -> answer.get() != null);
		assertTrue("custom ad: " + answer.get(), answer.get() instanceof CustomAdResponse);
		return (CustomAdResponse) answer.get();
	}

	/** Runs on one of the SDK's background threads, for the work that refuses the main thread. */
	public static <T> T inBackground(Callable<T> task) {
		try {
			return MainThreadExecutor.submit(task).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void awaitTrue(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The class or superclass that declares the field. */
	private static Class<?> owner(Object target, String name) {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		while (!declares(type, name)) {
			type = type.getSuperclass();
		}
		return type;
	}

	private static boolean declares(Class<?> type, String name) {
		for (Field field : type.getDeclaredFields()) {
			if (field.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static Object get(Object target, String name) throws Exception {
		Field field = owner(target, name).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target instanceof Class ? null : target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		Field field = owner(target, name).getDeclaredField(name);
		field.setAccessible(true);
		field.set(target instanceof Class ? null : target, value);
	}
}
