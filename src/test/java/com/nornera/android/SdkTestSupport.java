package com.nornera.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.Endpoint;
import com.nornera.android.util.Feature;
import com.nornera.android.util.SdkInitializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The SDK tests' set-up: the stand-in server, a fresh SDK state, the host's grants; waiting; reflection. */
final class SdkTestSupport {

	private static final String[] INSTALL_PERMISSIONS = {Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE};

	private static SdkServer server;

	private SdkTestSupport() {
	}

	/** Starts the stand-in server once and points the SDK at it; resets the SDK's switches; grants as the host would. */
	static synchronized SdkServer setUp() throws Exception {
		if (server == null) {
			server = new SdkServer();
			server.start();
			System.setProperty(Endpoint.SERVER_PROPERTY, server.getBaseUrl());
		}
		// The SDK keeps its switches in statics of the process; each test starts from a fresh process state.
		for (Feature feature : Feature.values()) {
			set(feature, "active", true);
			((AtomicBoolean) get(feature, "initialized")).set(false);
		}
		set(SdkInitializer.class, "initialized", false);
		// Granted at install by the host, as Android grants a manifest's normal permissions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INSTALL_PERMISSIONS);
		return server;
	}

	static void awaitTrue(BooleanSupplier condition) {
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

	private static boolean declares(Class<?> type, String name) {
		for (Field field : type.getDeclaredFields()) {
			if (field.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	static Object get(Object target, String name) throws Exception {
		Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target instanceof Class ? null : target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		while (!declares(type, name)) {
			type = type.getSuperclass();
		}
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target instanceof Class ? null : target, value);
	}
}
