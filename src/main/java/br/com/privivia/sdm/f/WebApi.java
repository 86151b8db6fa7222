/*
 * Wraps three HTTP calls to the game's web API, all built from one base address read from a system
 * property. Network and parsing failures are logged rather than thrown: the package download
 * returns null, and the feature query and the report upload return false. The download and report
 * calls first fetch a bearer token from NetworkUtils and give up when it is empty. The features
 * call sends no token.
 */
package br.com.privivia.sdm.f;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebApi {
	// The system property "sdm.api.url" points the game at another server
	private final static String BASE_URL = System.getProperty("sdm.api.url", "https://api-server.example/api/v1");
	/**
	 * These addresses are derived once, when the class loads, so the property must be set before
	 * WebApi is first touched.
	 */
	private final static String PACKAGE_URL = BASE_URL + "/current_package";
	private final static String FEATURES_URL = BASE_URL + "/features";
	private final static String REPORTS_URL = BASE_URL + "/reports";
	
	public WebApi() { }
	
	/**
	 * Returns the body stream of the package endpoint, sending the current database version as a
	 * header. It returns null when the token is empty or the request fails; the stream is not
	 * closed here, so the caller must read and close it.
	 */
	public InputStream downloadUpdatePackage (int currentDbVersion) {
		InputStream responseIs = null;
		HttpURLConnection httpConn;
		
		try {
			String authToken = NetworkUtils.getAuthToken();
			
			if (TextUtils.isEmpty(authToken)) {
				Log.w("SDM", "Could not get WebAPI authentication token!");
			}
			else {
				URL url = new URL(PACKAGE_URL);
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestProperty("Authorization", "Bearer " + authToken);
				httpConn.setRequestProperty("db_version", String.valueOf(currentDbVersion));
				httpConn.connect();
				// An HTTP error status makes getInputStream throw, which lands in the catch and
				// leaves null.
				responseIs = httpConn.getInputStream();
			}
		}
		catch (Exception ex) {
			Log.w("SDM", "Could not download update package: " + ex.getMessage());
		}
		
		return responseIs;
	}
	
	/**
	 * Returns true only when the features JSON holds enable_fallback_ads equal to "1". A missing
	 * key, any other value, an unreadable body or a connection error all give false.
	 */
	public boolean isFallbackAdsEnabled () {
		boolean isEnabled = false;
		HttpURLConnection httpConn;

		try {			
			URL url = new URL(FEATURES_URL);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setUseCaches(false);
		}
		catch (Exception e) {
			// Failing here means no request was made, so the default false is returned without
			// logging.
			return isEnabled;
		}
		
		BufferedReader reader = null;
		
		try {
			// The request is actually sent here. The body lines are joined with newlines before
			// JSON parsing.
			reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), 512);
			StringBuilder builder = new StringBuilder();
			String line;
			
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			
			JSONObject json = new JSONObject(builder.toString());
			String enable_fallback_ads = json.getString("enable_fallback_ads");
			isEnabled = "1".equals(enable_fallback_ads);
		}
		catch (Exception ex) {
			Log.w("SDM", "Could not get features list: " + ex.getMessage());
			isEnabled = false;
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) { }
			}
		}
	
		return isEnabled;
	}
		
	/**
	 * Posts the report as a form body and returns true only for status 200 to 204. Redirects are
	 * not followed, so a 3xx response counts as a failure.
	 */
	public boolean sendQuestionReport (long questionId, String description) {
		// Non-positive IDs and null or empty descriptions are rejected before the try block, so
		// the caller receives this exception.
		if (questionId <= 0 || TextUtils.isEmpty(description)) {
			throw new IllegalArgumentException();
		}
		
		boolean success = false;
		HttpURLConnection urlConnection;
		
		try {
			String authToken = NetworkUtils.getAuthToken();
			
			if (TextUtils.isEmpty(authToken)) {
				Log.w("SDM", "Could not get WebAPI authentication token!");
				return false;
			}

			// Only the description needs encoding; the ID is a positive long made only of digits.
			String urlParameters = "description=" + URLEncoder.encode(description, "UTF-8") + "&question=" + questionId;
			URL url = new URL(REPORTS_URL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// After URL encoding the parameters are plain ASCII, so this byte count matches what
			// writeBytes sends below.
			urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes().length));
			urlConnection.setRequestProperty("Authorization", "Bearer " + authToken);
			urlConnection.setUseCaches(false);

			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();
			
			if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() <= 204) {
				success = true;
				Log.i("SDM", "Sucessfully sent question report to server");
			}
			else {
				Log.w("SDM", "Failed to send question report to server");
			}
		}
		catch (Exception ex) {
			Log.w("SDM", "Could not send the question report: " + ex.getMessage());
			success = false;
		}
		
		return success;
	}
}
