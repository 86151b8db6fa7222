// Stand-in for the NorneRa SDK's servers (PLAN D6): a local HTTP server, not the real services.
package com.nornera.android.stubs;

import com.google.protobuf.TextFormat;
import com.nornera.android.util.ConfigProtos;
import com.nornera.android.util.ProfileProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the SDK's APIs under {@link #getBaseUrl()}, each under the host it has in ServerEndpoints (the property
 * {@code nornera.server} sends the SDK's requests here, see util.Endpoint), one handler per API:
 * <ul>
 * <li>maps API ({@value #MAPS}): POST /oauth/token (client credentials from its clients file), then, with a
 * token it issued as the {@code access_token} parameter, GET /retails, /retails/{id}/retail_maps,
 * /retails/{id}/areas, /retails/{id}/navigation_graph, /retails/{id}/image, /retails/{id}/image/thumb and
 * /retails/{id}/retail_maps/{map id}/image/svg, from the data files it holds;</li>
 * <li>config endpoint ({@value #CONFIG}): POST a protobuf DeviceInfo, answered with the SdkConfigData of its
 * config file;</li>
 * <li>ads API ({@value #ADS}), a plain stand-in of an ad service, from its ads file: POST /oauth/token (an app id
 * of the file as client_id), then, with its token, GET /categories and POST /ad_for (the first ad of the type
 * asked, else the error advertisement.no_fill; it records the requests: {@link #getAdRequests()}), GET /geofences (its geofences file) and POST /visit_geofences (visits,
 * which it records: {@link #getVisits()}); and, without a token, the ads' tracking urls /track/{kind}/{id},
 * which it records ({@link #getTracked()}), and their pages /pages/{name} (files page-{name}).</li>
 * <li>log sink ({@value #LOGS}): POST /{region}/streams/{stream}/records, the log lines one a line; it keeps the
 * lines, whatever access key and signature come with them.</li>
 * <li>location API ({@value #LOCATION}): POST /location/locate a JSON Wi-Fi scan, answered with the position of the
 * strongest access point of its access points file, or "location.unable_to_locate".</li>
 * </ul>
 * Errors are answered with the {"errors":["category.code#detail"]} envelope.
 */
public class SdkServer {

	private static final String MAPS = "/maps.service.example/api/v1";
	private static final String CONFIG = "/sdk.platform.example/v2/config";
	public static final String ADS = "/ads.service.example/api/v3";
	private static final String LOGS = "/logs.service.example";
	private static final String LOCATION = "/location.service.example/v2/location/locate";

	/** The data files that ship with the stand-in. */
	private final File dataDir = new File("stubs/sdkserver");
	private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final List<ProfileProtos.DeviceInfo> profiles = Collections.synchronizedList(new ArrayList<ProfileProtos.DeviceInfo>());
	private final List<String> logLines = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	/** Listens on 127.0.0.1 on a free port. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(MAPS + "/", exchange -> handle(exchange, this::mapsApi));
		server.createContext(CONFIG, exchange -> handle(exchange, this::config));
		server.createContext(ADS + "/", exchange -> handle(exchange, this::adsApi));
		server.createContext(LOGS + "/", exchange -> handle(exchange, this::logSink));
		server.createContext(LOCATION, exchange -> handle(exchange, this::locate));
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** http://127.0.0.1:port, the value for the {@code nornera.server} property. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The device profiles posted to the config endpoint, in order. */
	public List<ProfileProtos.DeviceInfo> getProfiles() {
		return new ArrayList<>(profiles);
	}

	private interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	private void handle(HttpExchange exchange, Handler handler) throws IOException {
		try {
			handler.handle(exchange);
		} catch (Exception e) {
			sendError(exchange, 500, "server.internal_error#" + e);
		} finally {
			exchange.close();
		}
	}

	// Maps API

	private void mapsApi(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().substring(MAPS.length());
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		if (path.equals("/oauth/token")) {
			if ("POST".equals(exchange.getRequestMethod())) {
				token(exchange, query(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			} else {
				sendError(exchange, 405, "request.method_not_allowed#" + exchange.getRequestMethod());
			}
			return;
		}
		if (!tokens.contains(String.valueOf(params.get("access_token")))) {
			sendError(exchange, 401, "authentication.invalid_token#Missing or unknown access token");
			return;
		}
		String[] parts = path.split("/");
		if (path.equals("/retails")) {
			sendJson(exchange, retails());
			return;
		}
		if (parts.length < 4 || !parts[1].equals("retails")) {
			sendError(exchange, 404, "request.not_found#" + path);
			return;
		}
		String id = parts[2];
		File data = new File(dataDir, "retail-" + id + ".json");
		if (!id.matches("[A-Za-z0-9_-]+") || !data.isFile()) {
			sendError(exchange, 404, "retail.not_found#No retail " + id);
			return;
		}
		JSONObject retail = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		String rest = path.substring(("/retails/" + id).length());
		if (rest.matches("/retail_maps/[A-Za-z0-9_-]+/image/svg")) {
			mapImage(exchange, retail, rest.split("/")[2]);
			return;
		}
		switch (rest) {
			case "/retail_maps":
				sendJson(exchange, new JSONObject().put("retail_maps", retail.getJSONArray("retail_maps")));
				break;
			case "/areas":
				sendJson(exchange, new JSONObject().put("areas", retail.getJSONArray("areas")));
				break;
			case "/navigation_graph":
				sendJson(exchange, new JSONObject().put("nodes", retail.getJSONArray("nodes")));
				break;
			case "/image":
			case "/image/thumb":
				File image = new File(dataDir, "retail-" + id + (rest.endsWith("thumb") ? "-thumb" : "") + ".png");
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				break;
			default:
				sendError(exchange, 404, "request.not_found#" + path);
		}
	}

	/** The SVG image of one of the retail's maps, from its file map-{map id}.svg. */
	private void mapImage(HttpExchange exchange, JSONObject retail, String mapId) throws IOException, JSONException {
		JSONArray maps = retail.getJSONArray("retail_maps");
		for (int i = 0; i < maps.length(); i++) {
			if (maps.getJSONObject(i).getString("id").equals(mapId)) {
				File image = new File(dataDir, "map-" + mapId + ".svg");
				send(exchange, 200, "image/svg+xml", Files.readAllBytes(image.toPath()));
				return;
			}
		}
		sendError(exchange, 404, "retail_map.not_found#No retail map " + mapId);
	}

	/** Issues a token for a client id and secret that its clients file lists. */
	private void token(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
		JSONArray clients = readJson("clients.json").getJSONArray("clients");
		for (int i = 0; i < clients.length(); i++) {
			JSONObject client = clients.getJSONObject(i);
			if (client.getString("client_id").equals(form.get("client_id"))
					&& client.getString("client_secret").equals(form.get("client_secret"))) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				sendJson(exchange, new JSONObject().put("access_token", token).put("expires_in", 3600));
				return;
			}
		}
		sendError(exchange, 401, "authentication.invalid_client#Unknown client id or secret");
	}

	/** The retails of its file, with the addresses of their images on this server. */
	private JSONObject retails() throws IOException, JSONException {
		JSONObject retails = readJson("retails.json");
		JSONArray list = retails.getJSONArray("retails");
		for (int i = 0; i < list.length(); i++) {
			JSONObject retail = list.getJSONObject(i);
			String image = getBaseUrl() + MAPS + "/retails/" + retail.getString("id") + "/image";
			retail.put("img_url", image).put("img_thumb_url", image + "/thumb");
		}
		return retails;
	}

	// Config endpoint

	private void config(HttpExchange exchange) throws IOException {
		ProfileProtos.DeviceInfo profile = ProfileProtos.DeviceInfo.parseFrom(read(exchange.getRequestBody()));
		if (!profile.hasDeviceId() || profile.getDeviceId().isEmpty()) {
			sendError(exchange, 400, "config.request_invalid#The profile has no device id");
			return;
		}
		profiles.add(profile);
		ConfigProtos.SdkConfigData.Builder config = ConfigProtos.SdkConfigData.newBuilder();
		TextFormat.merge(new String(Files.readAllBytes(new File(dataDir, "sdk_config.txtpb").toPath()),
				StandardCharsets.UTF_8), config);
		send(exchange, 200, "application/x-protobuf", config.build().toByteArray());
	}

	// Ads API

	private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

	/** The tracking urls called, in order: the path after the ads API's, with its query. */
	public List<String> getTracked() {
		return new ArrayList<>(tracked);
	}

	private final List<JSONObject> visits = Collections.synchronizedList(new ArrayList<JSONObject>());

	/** The visit reports received (device_id, lat, lng, geofences), in order. */
	public List<JSONObject> getVisits() {
		return new ArrayList<>(visits);
	}

	private final List<JSONObject> adRequests = Collections.synchronizedList(new ArrayList<JSONObject>());

	/** The bodies of the ad requests received (POST /ad_for), in order. */
	public List<JSONObject> getAdRequests() {
		return new ArrayList<>(adRequests);
	}

	private void adsApi(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().substring(ADS.length());
		String query = exchange.getRequestURI().getRawQuery();
		if (path.startsWith("/track/")) {
			tracked.add(path + (query != null ? "?" + query : ""));
			sendJson(exchange, new JSONObject());
			return;
		}
		if (path.startsWith("/pages/")) {
			File page = new File(dataDir, "page-" + path.substring("/pages/".length()));
			if (page.getName().matches("[A-Za-z0-9_.-]+") && page.isFile()) {
				send(exchange, 200, "text/html", Files.readAllBytes(page.toPath()));
			} else {
				sendError(exchange, 404, "request.not_found#" + path);
			}
			return;
		}
		JSONObject ads = new JSONObject(readJson("ads.json").toString().replace("{base}", getBaseUrl() + ADS));
		if (path.equals("/oauth/token")) {
			Map<String, String> form = query(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			JSONArray apps = ads.getJSONArray("apps");
			boolean known = false;
			for (int i = 0; i < apps.length(); i++) {
				known |= apps.getString(i).equals(form.get("client_id"));
			}
			if (known) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				sendJson(exchange, new JSONObject().put("access_token", token).put("expires_in", 3600));
			} else {
				sendError(exchange, 401, "authentication.invalid_client#Unknown app id");
			}
			return;
		}
		if (!tokens.contains(String.valueOf(query(query).get("access_token")))) {
			sendError(exchange, 401, "authentication.invalid_token#Missing or unknown access token");
		} else if (path.equals("/categories")) {
			sendJson(exchange, new JSONObject().put("categories", ads.getJSONArray("categories")));
		} else if (path.equals("/geofences")) {
			sendJson(exchange, readJson("geofences.json"));
		} else if (path.equals("/visit_geofences")) {
			visits.add(new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			sendJson(exchange, new JSONObject());
		} else if (path.equals("/ad_for")) {
			JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			adRequests.add(request);
			String type = request.optString("type");
			JSONArray list = ads.getJSONArray("ads");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("type").equals(type)) {
					sendJson(exchange, list.getJSONObject(i));
					return;
				}
			}
			sendError(exchange, 404, "advertisement.no_fill#No ad of type " + type);
		} else {
			sendError(exchange, 404, "request.not_found#" + path);
		}
	}

	// Log sink

	/** The log lines received, in order. */
	public List<String> getLogLines() {
		return new ArrayList<>(logLines);
	}

	private void logSink(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(LOGS.length());
		if (!"POST".equals(exchange.getRequestMethod()) || !path.matches("/[^/]+/streams/[^/]+/records")) {
			sendError(exchange, 404, "request.not_found#" + path);
			return;
		}
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String line : body.split("\n")) {
			if (!line.isEmpty()) {
				logLines.add(line);
			}
		}
		send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
	}

	// Location API

	private final java.util.concurrent.atomic.AtomicInteger locateRequests = new java.util.concurrent.atomic.AtomicInteger();

	/** How many scans were sent to the location API. */
	public int getLocateRequests() {
		return locateRequests.get();
	}

	/** Body {"app_id":..., "scan_results":[{"bid": bssid, "lv": level, ...}]} → {"location":{...}} of the strongest known one. */
	private void locate(HttpExchange exchange) throws IOException, JSONException {
		locateRequests.incrementAndGet();
		JSONArray scan;
		try {
			scan = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getJSONArray("scan_results");
		} catch (JSONException e) {
			sendError(exchange, 400, "location.request_invalid#" + e.getMessage());
			return;
		}
		JSONObject accessPoints = readJson("access_points.json").getJSONObject("access_points");
		JSONObject best = null;
		int bestLevel = Integer.MIN_VALUE;
		for (int i = 0; i < scan.length(); i++) {
			JSONObject network = scan.getJSONObject(i);
			String bssid = network.optString("bid").toLowerCase(java.util.Locale.US);
			if (accessPoints.has(bssid) && network.optInt("lv", Integer.MIN_VALUE + 1) > bestLevel) {
				best = accessPoints.getJSONObject(bssid);
				bestLevel = network.optInt("lv", Integer.MIN_VALUE + 1);
			}
		}
		if (best == null) {
			sendError(exchange, 404, "location.unable_to_locate#No known access point in the scan");
			return;
		}
		sendJson(exchange, new JSONObject().put("location", best));
	}

	// HTTP helpers

	private JSONObject readJson(String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendError(HttpExchange exchange, int status, String error) throws IOException {
		send(exchange, status, "application/json",
				("{\"errors\":[" + JSONObject.quote(error) + "]}").getBytes(StandardCharsets.UTF_8));
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
