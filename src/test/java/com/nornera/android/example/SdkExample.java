package com.nornera.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.nornera.android.NorneRa;
import com.nornera.android.NorneRaOptions;
import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.Endpoint;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK example (README "SDK example"): a host app that starts NorneRa with its maps credentials and asks the
 * stand-in server for retails, maps, stores and retail images, printing what comes back. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	private final AtomicInteger pending = new AtomicInteger();

	@Test
	public void run() throws Exception {
		SdkServer server = new SdkServer();
		server.start();
		System.setProperty(Endpoint.SERVER_PROPERTY, server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
		// The host grants the manifest's install-time permissions.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);

		NorneRaOptions options = NorneRaOptions.newInstance(app);
		options.setMapsKey("example-maps-id", "example-maps-secret");
		NorneRa.init(app, options);
		System.out.println("NorneRa.init with maps key example-maps-id, servers at " + server.getBaseUrl());

		pending.set(5);
		NorneRa.requestRetails(app, new RetailsRequestListener() {
			@Override
			public void onRequestFinished(List<Retail> retails) {
				StringBuilder text = new StringBuilder("retails:");
				for (Retail retail : retails) {
					text.append("\n  ").append(retail.getId()).append(": ").append(retail.getName()).append(", ")
							.append(retail.getCity()).append(", ").append(retail.getImageUrl());
				}
				print(text.toString());
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				print("retails failed: " + e.getMessage());
			}
		});
		NorneRa.requestMaps(app, "r1", new RetailMapsRequestListener() {
			@Override
			public void onRequestFinished(List<RetailMap> maps) {
				StringBuilder text = new StringBuilder("maps of r1:");
				for (RetailMap map : maps) {
					text.append("\n  ").append(map.getId()).append(": ").append(map.getName()).append(", floor ")
							.append(map.getFloor());
				}
				print(text.toString());
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				print("maps failed: " + e.getMessage());
			}
		});
		NorneRa.requestStores(app, "r1", Locale.US, new StoresRequestListener() {
			@Override
			public void onRequestFinished(List<Store> stores) {
				StringBuilder text = new StringBuilder("stores of r1:");
				for (Store store : stores) {
					text.append("\n  ").append(store.getName()).append(" on map ").append(store.getRetailMapId())
							.append(", element ").append(store.getSvgId());
				}
				print(text.toString());
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				print("stores failed: " + e.getMessage());
			}
		});
		NorneRa.requestRetailImage(app, "r1", image("image of r1"));
		NorneRa.requestRetailImageThumbNail(app, "r1", image("thumbnail of r1"));

		while (pending.get() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop();
	}

	private ImageRequestListener image(final String what) {
		return new ImageRequestListener() {
			@Override
			public void onRequestFinished(Bitmap bitmap) {
				print(what + ": " + bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap");
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				print(what + " failed: " + e.getMessage());
			}
		};
	}

	private void print(String line) {
		System.out.println(line);
		pending.decrementAndGet();
	}
}
