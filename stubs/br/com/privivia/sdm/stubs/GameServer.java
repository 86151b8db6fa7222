// Stand-in for the game server that f/WebApi talks to (PLAN D6): a local HTTP server, not the real service.
package br.com.privivia.sdm.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves, under {@link #getBaseUrl()}, the three calls of WebApi: GET /current_package (the update
 * groups above the db_version header, read from the update files it holds), POST /reports (keeps each
 * report) and GET /features (fallback ads off). /current_package and /reports need a non-empty
 * "Authorization: Bearer" token.
 */
public class GameServer {

	/** A question report as the server received it. */
	public static final class Report {
		public final long questionId;
		public final String description;

		Report(long questionId, String description) {
			this.questionId = questionId;
			this.description = description;
		}
	}

	/** The update files that ship with the stand-in: one operation-group per file, with its databaseVersion. */
	private final File updatesDir = new File("stubs/gameserver");
	private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
	private HttpServer server;

	/** Listens on 127.0.0.1 on a free port. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/v1/current_package", this::currentPackage);
		server.createContext("/api/v1/reports", this::reports);
		server.createContext("/api/v1/features", this::features);
		server.start();
	}

	/** The address that takes the place of WebApi's BASE_URL, e.g. http://127.0.0.1:41234/api/v1 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1";
	}

	/** The reports received so far, oldest first. */
	public List<Report> getReports() {
		synchronized (reports) {
			return new ArrayList<Report>(reports);
		}
	}

	private void currentPackage(HttpExchange exchange) throws IOException {
		if (!accept(exchange, "GET", true)) {
			return;
		}
		int askedVersion;
		try {
			askedVersion = Integer.parseInt(exchange.getRequestHeaders().getFirst("db_version").trim());
		} catch (RuntimeException e) {
			respond(exchange, 400, "text/plain", "db_version header missing or not a number");
			return;
		}
		try {
			respond(exchange, 200, "application/xml; charset=utf-8", operationSet(askedVersion));
		} catch (Exception e) {
			respond(exchange, 500, "text/plain", "Could not read the update files: " + e.getMessage());
		}
	}

	/** An operation-set with every held group above the asked version, in ascending version order. */
	private String operationSet(int askedVersion) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		TreeMap<Integer, Element> groups = new TreeMap<Integer, Element>();
		File[] files = updatesDir.listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null) {
			throw new IOException("no folder " + updatesDir);
		}
		for (File file : files) {
			Element group = builder.parse(file).getDocumentElement();
			int version = Integer.parseInt(group.getAttribute("databaseVersion"));
			if (version > askedVersion) {
				groups.put(version, group);
			}
		}
		Document document = builder.newDocument();
		Element set = document.createElement("operation-set");
		document.appendChild(set);
		for (Element group : groups.values()) {
			set.appendChild(document.importNode(group, true));
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toString(StandardCharsets.UTF_8);
	}

	private void reports(HttpExchange exchange) throws IOException {
		if (!accept(exchange, "POST", true)) {
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		long questionId;
		try {
			questionId = Long.parseLong(form.get("question"));
		} catch (NumberFormatException e) {
			respond(exchange, 400, "text/plain", "question missing or not a number");
			return;
		}
		String description = form.get("description");
		if (description == null || description.isEmpty()) {
			respond(exchange, 400, "text/plain", "description missing");
			return;
		}
		reports.add(new Report(questionId, description));
		respond(exchange, 201, null, null);
	}

	private void features(HttpExchange exchange) throws IOException {
		if (accept(exchange, "GET", false)) {
			respond(exchange, 200, "application/json",
					"{\"enable_fallback_ads\":\"0\"}");
		}
	}

	/** Answers 405 for another method and 401 for a missing bearer token; true when the call may go on. */
	private boolean accept(HttpExchange exchange, String method, boolean needsToken) throws IOException {
		if (!method.equals(exchange.getRequestMethod())) {
			respond(exchange, 405, "text/plain", method + " only");
			return false;
		}
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (needsToken && (authorization == null || !authorization.startsWith("Bearer ")
				|| authorization.substring(7).trim().isEmpty())) {
			respond(exchange, 401, "text/plain", "Bearer token required");
			return false;
		}
		return true;
	}

	private void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
