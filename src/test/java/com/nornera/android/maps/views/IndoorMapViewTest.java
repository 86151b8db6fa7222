/*
 * Tests map images and IndoorMapView against the local server. The first tests check MapBitmap hit
 * testing directly: SVG markup becomes store elements and a hall, and a point is mapped through
 * the viewBox scale and the group and shape transforms; malformed SVG must raise
 * MapInvalidImageException. One test checks Pathfinder on a small hand-built graph. The view tests
 * drive IndoorMapView through setRetail, floor changes, taps and user locations, recording each
 * load event in loads and each tapped store in clicked. They wait with awaitTrue or by idling the
 * main looper, since loads finish asynchronously.
 */
package com.nornera.android.maps.views;

import static com.nornera.android.SdkTests.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornera.android.NorneRa;
import com.nornera.android.R;
import com.nornera.android.SdkTests;
import com.nornera.android.core.communication.listeners.RetailMapImageRequestListener;
import com.nornera.android.exception.MapInvalidImageException;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.maps.MapViewLoadListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.util.Edge;
import com.nornera.android.util.Graph;
import com.nornera.android.util.Node;
import com.nornera.android.util.Pathfinder;
import com.nornera.android.util.RetailAssetLoader;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Map images through NorneRa and the indoor map view, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapViewTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Outcome of each map-image request keyed by the name given to imageListener: a MapBitmap on
	 * success, the NorneRaAPIException on failure. Its size therefore counts finished requests
	 * either way.
	 */
	private final Map<String, Object> results = new ConcurrentHashMap<>();
	/**
	 * Load events in arrival order: "retail" for a finished retail, a map id for each shown floor,
	 * "error " plus the message on failure; the floor test relies on this order.
	 */
	private final List<String> loads = new CopyOnWriteArrayList<>();
	private final List<Store> clicked = new CopyOnWriteArrayList<>();
	/**
	 * Run after each finished retail load; one test swaps in a runnable that changes retail
	 * mid-load.
	 */
	private Runnable whenLoaded = () -> {};

	@Before
	public void setUp() throws Exception {
		SdkTests.server();
		SdkTests.reset();
		SdkTests.init(context, "example-maps-id", "example-maps-secret");
	}

	@Test
	public void aMapImageFindsItsStoresByPointAndABrokenImageGivesTheInvalidImageError() {
		NorneRa.requestMapImage(context, "r1", "r1-m0", true, imageListener("r1-m0"));
		NorneRa.requestMapImage(context, "r1", "r1-m1", true, imageListener("r1-m1"));
		NorneRa.requestMapImage(context, "r2", "r2-m1", true, imageListener("r2-m1"));
		// Waits for all three results, failures included.
		awaitTrue(() -> results.size() == 3);

		MapBitmap ground = (MapBitmap) results.get("r1-m0");
		assertEquals("store-1", ground.findElementIdAt(new PointF(100, 60)));
		// store-2 is a polygon in a translated group; left of its slanted side lies the hall.
		assertEquals("store-2", ground.findElementIdAt(new PointF(360, 100)));
		assertNull(ground.findElementIdAt(new PointF(230, 110)));
		assertNull(ground.findElementAt(new PointF(200, 150)));
		// The ground floor has two stores and a hall element with id hall, and its viewport is 400
		// wide.
		assertEquals(2, ground.getStoreElements().size());
		assertEquals("hall", ground.getHallElement().getId());
		assertEquals(400, ground.getViewWidth(), 0);
		MapBitmap first = (MapBitmap) results.get("r1-m1");
		assertEquals("store-3", first.findElementAt(new PointF(40, 110)).getId());
		assertEquals("store-4", first.findElementIdAt(new PointF(295, 115)));
		assertNull(first.findElementIdAt(new PointF(255, 40)));
		// r2-m1 has no hall: not a map that the SDK can draw.
		assertTrue(((NorneRaAPIException) results.get("r2-m1")).getCause().getCause() instanceof MapInvalidImageException);
	}

	@Test
	public void aMapIsHitTestedThroughItsViewBoxAndGroupTransformsAndBadShapeDataMakesItInvalid() throws Exception {
		// A width of 200 against a viewBox 100 wide scales by 2. The group maps a polygon point
		// (px, py) to (50 + px/2, py/2), so the triangle (0,0), (40,0), (40,40) lands on (50,0),
		// (70,0), (70,20), and then on (100,0), (140,0), (140,40) on the map.
		MapBitmap map = new MapBitmap(("<svg width='200' height='100' viewBox='0 0 100 50'><rect id='hall' x='0' y='0' width='100'"
				+ " height='50'/><g id='stores' transform='translate(50) scale(.5)'><polygon id='a' points='0,0 40,0 40,40'/>"
				+ "</g></svg>").getBytes("UTF-8"));
		// (135, 5) lies below the edge y = x - 100 from (100,0) to (140,40), since 5 < 35, so it
		// is inside the triangle.
		assertEquals("a", map.findElementIdAt(new PointF(135, 5)));
		// (105, 15) lies above that edge, since 15 > 5, so it falls only on the hall, which gives
		// null.
		assertNull(map.findElementIdAt(new PointF(105, 15)));
		assertEquals(200, map.getMapWidth(), 0);
		// Four invalid inputs: a path whose Q command has one number instead of four, a hall rect
		// with no height, an svg without width and height, and a root that is not svg.
		for (String bad : new String[] {"<svg width='9' height='9'><rect id='hall' x='0' y='0' width='9' height='9'/><path d='M0 0 Q1'/></svg>",
				"<svg width='9' height='9'><rect id='hall' x='0' y='0' width='9'/></svg>",
				"<svg><rect id='hall' x='0' y='0' width='9' height='9'/></svg>",
				"<html/>"}) {
			try {
				new MapBitmap(bad.getBytes("UTF-8"));
				// Reached only when construction succeeds; an AssertionError is not caught by the
				// catch below, so the test fails naming the input.
				throw new AssertionError(bad);
			} catch (MapInvalidImageException expected) {
			}
		}
	}

	@Test
	public void aShapesOwnTransformAndAScaledCircleAreHitTestedWhereTheyAreDrawn() throws Exception {
		// The rect's own scale(2) makes it 0..20 on both axes, and the group's translate(50) moves
		// it to x 50..70. The circle becomes centre (20, 60) with radius 10, and then centre (70,
		// 60).
		MapBitmap map = new MapBitmap(("<svg width='100' height='100'><rect id='hall' x='0' y='0' width='100' height='100'/>"
				+ "<g id='stores' transform='translate(50)'><rect id='a' x='0' y='0' width='10' height='10' transform='scale(2)'/>"
				+ "<circle id='b' cx='10' cy='30' r='5' transform='scale(2)'/></g></svg>").getBytes("UTF-8"));
		// (65, 15) is inside x 50..70, y 0..20.
		assertEquals("a", map.findElementIdAt(new PointF(65, 15)));
		// (78, 60) is 8 from the centre (70, 60), within the radius of 10.
		assertEquals("b", map.findElementIdAt(new PointF(78, 60)));
		// The group's translation moves the circle, it does not widen it.
		assertNull(map.findElementIdAt(new PointF(20, 60)));
	}

	@Test
	public void aRouteIsFoundWhenACheaperWayReachesANodeWhoseTotalTiesWithAnother() {
		// The edges cost start to y 5, start to x 5, start to z 1, z to x 1 and y to end 1. Node x
		// is first reached at 5, tying y, then reached more cheaply at 2 through z; the search
		// must still reach end through y at a cost of 6.
		Node<String> start = new Node<>("start"), x = new Node<>("x"), y = new Node<>("y"), z = new Node<>("z"), end = new Node<>("end");
		start.addEdge(new Edge<>(y, 5));
		start.addEdge(new Edge<>(x, 5));
		start.addEdge(new Edge<>(z, 1));
		z.addEdge(new Edge<>(x, 1));
		y.addEdge(new Edge<>(end, 1));
		Pathfinder<String> pathfinder = new Pathfinder<>(new Graph<>(List.of(start, x, y, z, end)));
		// A heuristic that always returns 0 leaves the search ordered by path cost alone.
		pathfinder.begin(start, (node, goal) -> 0);
		// findPath lists the path from the goal back to the start.
		assertEquals(List.of(end, y, start), pathfinder.findPath(end));
	}

	@Test
	public void theViewLoadsAndSwitchesFloorsReportsATappedStoreAndTracesTheRouteToIt() throws Exception {
		IndoorMapView view = new IndoorMapView(context);
		Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(800, 600));
		view.setOnStoreClickListener(clicked::add);
		view.setRetail(new Retail("r1", 3, "Harbour Mall"), loadListener());
		awaitTrue(() -> loads.contains("retail"));
		// Right after the retail loads, hasNextFloor is false; the first setNextFloor below still
		// shows r1-m0.
		assertFalse(view.hasNextFloor());

		view.setNextFloor();
		awaitTrue(() -> loads.contains("r1-m0"));
		view.setNextFloor();
		awaitTrue(() -> loads.contains("r1-m1"));
		assertFalse(view.hasNextFloor());
		view.setPreviousFloor();
		// loads then holds retail, r1-m0, r1-m1 and r1-m0 again, so index 3 is the floor returned
		// to.
		awaitTrue(() -> loads.size() == 4);
		assertEquals("r1-m0", loads.get(3));
		assertTrue(view.hasNextFloor());
		assertFalse(view.hasPreviousFloor());

		// Taps on Book Nook until its stores have come; the hall is no store.
		tap(view, 200, 150);
		// tap always returns true, so this repeats the tap on every poll until the store data has
		// arrived and a click is recorded. The earlier tap at (200, 150) lands on the hall.
		awaitTrue(() -> tap(view, 100, 60) && !clicked.isEmpty());
		assertEquals("Book Nook", clicked.get(0).getName());

		// Pressing the balloon button traces the route from this user location to the tapped
		// store.
		view.setUserLocation(new Location(200f, 160f, 0, null, null, "r1", null, null, null));
		view.findViewById(R.id.ilm_balloon_button).performClick();
		RouteView route = (RouteView) SdkTests.get(view, "mRouteView");
		// From the user along the corridor west, to the shop's door and in.
		assertEquals(60, route.getRealX(), 0);
		assertEquals(75, route.getRealY(), 0);
		assertEquals(140, route.getRealWidth(), 0);
		assertEquals(85, route.getRealHeight(), 0);
		TextView bar = (TextView) view.findViewById(R.id.ilm_close_route_message);
		assertEquals(context.getString(R.string.ilm_close_route_message), bar.getText().toString());

		// SystemClock.sleep advances Robolectric's clock by 20 ms between the two location
		// updates.
		SystemClock.sleep(20);
		// (105, 78) lies near the route's end at the store, and the bar switches to the
		// goal-reached text.
		view.setUserLocation(new Location(105f, 78f, 0, null, null, "r1", null, null, null));
		assertEquals(context.getString(R.string.ilm_goal_reached), bar.getText().toString());

		// Another retail: no floor of it is shown yet.
		view.setRetail(new Retail("r2", 1, "Central Plaza"), loadListener());
		assertFalse(view.hasNextFloor());
	}

	@Test
	public void withoutACloseRouteBarATracedRouteFollowsAUserFarFromTheStore() throws Exception {
		IndoorMapView view = new IndoorMapView(context);
		// Set before the view is attached; with layout 0 there is no close-route bar.
		view.setCloseRouteLayout(0);
		Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(800, 600));
		view.setOnStoreClickListener(clicked::add);
		view.setRetail(new Retail("r1", 3, "Harbour Mall"), loadListener());
		awaitTrue(() -> loads.contains("retail"));
		view.setNextFloor();
		awaitTrue(() -> loads.contains("r1-m0"));
		awaitTrue(() -> tap(view, 100, 60) && !clicked.isEmpty());

		view.setUserLocation(new Location(200f, 160f, 0, null, null, "r1", null, null, null));
		view.findViewById(R.id.ilm_balloon_button).performClick();
		SystemClock.sleep(20);
		view.setUserLocation(new Location(200f, 150f, 0, null, null, "r1", null, null, null));
		// With no bar the message view is absent, while the route follows a user still far from
		// the store at (200, 150).
		assertNull(view.findViewById(R.id.ilm_close_route_message));
	}

	@Test
	public void storesAndAMapOfARetailThatIsLeftWhileTheyLoadAreNotShown() throws Exception {
		IndoorMapView view = new IndoorMapView(context);
		Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(800, 600));
		Object image = get(view, "mMapImageView");
		// The user goes on to a retail that fails to load as soon as the first one is loaded, before its stores come.
		whenLoaded = () -> {
			whenLoaded = () -> {};
			view.setRetail(new Retail("r9", 1, "Closed Mall"), loadListener());
		};
		view.setRetail(new Retail("r1", 3, "Harbour Mall"), loadListener());
		awaitTrue(() -> loads.contains("retail"));
		// Gives late r1 stores up to two seconds to arrive while idling the main looper; they must
		// not be set on the image view once the retail has changed.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && get(image, "stores") == null; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNull(get(image, "stores"));

		loads.clear();
		view.setRetail(new Retail("r2", 1, "Central Plaza"), loadListener());
		// The r2 load counts as complete only when its stores and route view are in place too.
		awaitTrue(() -> loads.contains("retail") && get(image, "stores") != null && get(view, "mRouteView") != null);
		view.setNextFloor();
		// Reaches the map bitmap cache through the manager's private fields.
		RetailAssetLoader cache = (RetailAssetLoader) get(get(view, "mManager"), "retailCache");
		// The map image has come, and its map is about to be shown, when the user leaves the retail.
		for (long end = System.currentTimeMillis() + 10000; cache.getMapBitmap("r2-m0") == null; ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		Thread.sleep(100);
		// A null listener is accepted here, so an r2-m0 event could only reach loads through the
		// earlier listener.
		view.setRetail(new Retail("r1", 3, "Harbour Mall"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loads.contains("r2-m0"));
	}

	/**
	 * Reflective read through SdkTests.get, with any failure turned into an AssertionError so
	 * lambdas can call it.
	 */
	private static Object get(Object target, String name) {
		try {
			return SdkTests.get(target, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view at a point of the map; true once the tap is handled. */
	private static boolean tap(IndoorMapView view, float x, float y) {
		// Map coordinates pass through the view's matrix into screen coordinates before the events
		// are built.
		float[] point = {x, y};
		try {
			((Matrix) SdkTests.get(view, "matrix")).mapPoints(point);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms later form a tap; idleFor then advances Robolectric's clock by
		// 500 ms, running the posted work that falls due in that time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Always true, so callers put it inside awaitTrue to repeat the tap on each poll.
		return true;
	}

	private MapViewLoadListener loadListener() {
		return new MapViewLoadListener() {
			@Override
			public void onLoadError(NorneRaAPIException e) {
				loads.add("error " + e.getMessage());
			}

			@Override
			public void onRetailLoadFinished(Retail retail, List<RetailMap> maps) {
				loads.add("retail");
				// Runs after "retail" is recorded, so a retail switch made from it comes after
				// that event.
				whenLoaded.run();
			}

			@Override
			public void onRetailMapLoadFinished(RetailMap map) {
				loads.add(map.getId());
			}
		};
	}

	private RetailMapImageRequestListener imageListener(final String name) {
		return new RetailMapImageRequestListener() {
			@Override
			public void onRequestFinished(MapBitmap result) {
				results.put(name, result);
			}

			@Override
			public void onRequestFailed(NorneRaAPIException e) {
				results.put(name, e);
			}
		};
	}
}
