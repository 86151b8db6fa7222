/*
 * Runs the SDK end to end against a local SdkServer: it points the SDK at the server, grants
 * permissions, initialises NorneRa, then fires seven asynchronous requests whose listeners all
 * report through print, which counts down the shared pending field. await spins the main looper
 * until that count reaches zero, so each batch of requests must set pending to the number of
 * callbacks it expects before it starts. The second batch loads a retail into an IndoorMapView and
 * waits for its floor. It then polls traceRoute until a route exists or ten seconds pass, zooms
 * and, in native graphics mode only, renders the view to a PNG.
 */
package com.nornera.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.ViewGroup;

import com.nornera.android.NorneRa;
import com.nornera.android.NorneRaOptions;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.custom.CustomAdManager;
import com.nornera.android.ads.custom.CustomAdResponse;
import com.nornera.android.core.communication.listeners.CategoriesRequestListener;
import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.maps.MapViewLoadListener;
import com.nornera.android.maps.views.IndoorMapView;
import com.nornera.android.models.Category;
import com.nornera.android.models.Location;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.stubs.SdkServer;
import com.nornera.android.util.Endpoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The SDK example (README "SDK example"): a host app that starts NorneRa with its maps and ads credentials and asks
 * the stand-in server for retails, maps, stores, retail images, the ads categories and a custom ad, printing what comes
 * back, then shows a retail in the
 * indoor map view with a route and, in Robolectric's native graphics mode (-Drobolectric.graphicsMode=NATIVE, which it
 * has for x86-64 Linux, macOS and Windows), writes the screen to target/sdk-example-map.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	/**
	 * Number of listener callbacks still expected in the current batch; print decrements it and
	 * await waits for it to drop to zero.
	 */
	private final AtomicInteger pending = new AtomicInteger();

	@Test
	public void run() throws Exception {
		SdkServer server = new SdkServer();
		server.start();
		// The server URL goes into the system property before NorneRa.init and every request, so
		// the SDK's requests go to the local server.
		System.setProperty(Endpoint.SERVER_PROPERTY, server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
		// The host grants the manifest's install-time permissions.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);

		// The options carry both credentials: the maps key takes an id and a secret, the ads key
		// only an id.
		NorneRaOptions options = NorneRaOptions.newInstance(app);
		options.setMapsKey("example-maps-id", "example-maps-secret");
		options.setAdsKey("example-ads-id");
		NorneRa.init(app, options);
		System.out.println("NorneRa.init with maps key example-maps-id and ads key example-ads-id, servers at "
				+ server.getBaseUrl());

		// Seven is the number of callbacks registered below: retails, maps, stores, retail image,
		// thumbnail, ads categories and custom ad. Each reports once through print on success or
		// failure. Adding or removing a request means changing this count, or await loops for good
		// or returns before all have reported.
		pending.set(7);
		NorneRa.requestRetails(app, new RetailsRequestListener() {
			@Override
			public void onRequestFinished(List<Retail> retails) {
				StringBuilder text = new StringBuilder("retails:");
				// One indented line per retail with id, name, city and image URL; an empty list
				// prints only the heading.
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
		// Both image requests share the image helper, which labels the output and counts down once
		// per outcome.
		NorneRa.requestRetailImage(app, "r1", image("image of r1"));
		NorneRa.requestRetailImageThumbNail(app, "r1", image("thumbnail of r1"));
		NorneRa.requestAdsCategories(app, Locale.US, new CategoriesRequestListener() {
			@Override
			public void onRequestFinished(List<Category> categories) {
				StringBuilder text = new StringBuilder("ads categories:");
				for (Category category : categories) {
					text.append(' ').append(category.getName());
				}
				print(text.toString());
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				print("ads categories failed: " + e.getMessage());
			}
		});
		// onAdError prints the AdError through its toString, and both branches count down through
		// print.
		CustomAdManager.requestAd(app, new CustomAdManager.RequestListener() {
			@Override
			public void onAdReceived(CustomAdResponse ad) {
				print("custom ad: " + ad.getStringField("headline", "?") + ", image " + ad.getPrimaryImageUrl());
			}

			@Override
			public void onAdError(AdError error) {
				print("custom ad failed: " + error);
			}
		});

		// Blocks until all seven callbacks have printed.
		await();

		// The indoor map view of r1 on a screen of 800x600: the ground floor, the user in the corridor and the route
		// from there to Sea Shoes, written as a PNG.
		IndoorMapView view = new IndoorMapView(app);
		// The activity gives the view an 800x600 layout, the same size the PNG is rendered at, so
		// the view has dimensions to lay out and draw.
		Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(800, 600));
		view.setHallColor(Color.WHITE);
		view.setStoreColor(Color.rgb(0xC5, 0xCA, 0xE9));
		// A one-element array lets the anonymous listener hand the shown map back to the route
		// code, since captured locals must be effectively final.
		final RetailMap[] shown = new RetailMap[1];
		// Only onRetailMapLoadFinished and onLoadError go through print, so one countdown covers
		// this batch. onRetailLoadFinished prints directly and asks for the next floor, which
		// starts the map load.
		pending.set(1);
		view.setRetail(new Retail("r1", 3, "Harbour Mall"), new MapViewLoadListener() {
			@Override
			public void onRetailLoadFinished(Retail retail, List<RetailMap> maps) {
				System.out.println("map view: " + retail.getName() + " has " + maps.size() + " floors");
				view.setNextFloor();
			}

			@Override
			public void onRetailMapLoadFinished(RetailMap map) {
				shown[0] = map;
				print("map view shows " + map.getName() + ", next floor: " + view.hasNextFloor());
			}

			@Override
			public void onLoadError(NorneRaAPIException e) {
				print("map view failed: " + e.getMessage());
			}
		});
		await();
		// The user stands at (200, 160) in retail r1; user.getPoint() is the route's start below.
		Location user = new Location(200f, 160f, 0, null, null, "r1", null, null, null);
		view.setUserLocation(user);
		PointF seaShoes = new PointF(300, 75);
		// The route needs the retail's navigation graph, which comes after the maps.
		long end = System.currentTimeMillis() + 10000;
		int route;
		// A negative result means no route yet, so the loop idles the main looper and retries
		// every 10 ms for up to ten seconds. Afterwards 0 prints as traced, and anything else,
		// including a value still negative after the time is up, prints as a status.
		while ((route = view.traceRoute(user.getPoint(), shown[0], seaShoes, shown[0])) < 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("route from the user to Sea Shoes: " + (route == 0 ? "traced" : "status " + route));
		// Zooms by a factor of 2 about (400, 300), the centre of the 800x600 view; idling the
		// looper lets work posted by the zoom run before drawing.
		view.scaleTo(2, 400, 300);
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the active Robolectric graphics mode, since only the native mode draws real pixels
		// into the bitmap.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			Bitmap screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(screen));
			File png = new File("target/sdk-example-map.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("map view written to " + png);
		} else {
			System.out.println("no picture: Robolectric draws only in its native graphics mode (-Drobolectric.graphicsMode=NATIVE), which it has for x86-64 Linux, macOS and Windows");
		}
		server.stop();
	}

	/**
	 * Each pass runs the tasks queued on Robolectric's main looper, so callbacks posted there get
	 * delivered, then sleeps 10 ms to let background work progress. It returns only when pending
	 * is zero or below.
	 */
	private void await() throws InterruptedException {
		while (pending.get() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Builds one listener per label. Success prints the bitmap's width and height, failure prints
	 * the exception message, and either way print counts down once.
	 */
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

	/**
	 * Every callback ends here, so each printed line retires one expected callback.
	 */
	private void print(String line) {
		System.out.println(line);
		pending.decrementAndGet();
	}
}
