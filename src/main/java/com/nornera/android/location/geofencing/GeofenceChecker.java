/*
 * Works as a one-shot check, separate from GeofencingController's passive listener. It reads the
 * last stored location, loads the geofences again, which also replaces the controller's kept list,
 * and filters them by the visit tracker's tag. If any contain the location, it reports them
 * asynchronously. Nothing is kept between checks, so a device that stays inside a geofence is
 * reported again on every check.
 */
package com.nornera.android.location.geofencing;

import android.content.Context;

import com.nornera.android.ads.core.AdsToken;
import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.Location;
import com.nornera.android.profile.DeviceProperties;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.GeofenceManager;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.LocationStore;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The visit tracker: checks the device's last location against the active geofences of the visit tracker's
 * tag, and reports to the ads API (POST /visit_geofences) the ones it is in.
 */
public final class GeofenceChecker
{
	private GeofenceChecker()
	{
	}

	public static void checkGeofences(final Context context)
	{
		// A stored location without a latitude or longitude is treated the same as having none,
		// and the check ends without a request.
		final Location location = LocationStore.load(context);
		if(location == null || location.getLatitude() == null || location.getLongitude() == null)
		{
			return;
		}
		GeofencingController.loadGeofences(context, new RequestCallback<List<SimpleGeofence>>()
		{
			@Override
			public void onSuccess(List<SimpleGeofence> geofences)
			{
				// A null tag from GeofenceManager turns off the tag filter, so every loaded
				// geofence that contains the location counts.
				List<SimpleGeofence> visited = GeofencingController.containing(geofences, location,
						GeofenceManager.getInstance(context).getTag());
				if(!visited.isEmpty())
				{
					reportVisit(context, visited, location);
				}
			}

			// A failed load of the geofences is ignored here, since loadGeofences has already
			// logged it, and no visit is reported.
			@Override
			public void onError(NorneRaException e)
			{
			}
		});
	}

	/**
	 * Sends one POST with the device id, the location and the ids of all visited geofences. For
	 * example, geofences "a" and "b" give the body "geofences": ["a","b"].
	 */
	static void reportVisit(final Context context, final List<SimpleGeofence> visited, final Location location)
	{
		RequestExecutor.executeAsync(new RequestTask<Void>(new ErrorRouter())
		{
			@Override
			public HttpRequest createRequest() throws NorneRaException
			{
				try
				{
					JSONArray ids = new JSONArray();
					for(SimpleGeofence geofence : visited)
					{
						ids.put(geofence.getId());
					}
					JSONObject body = new JSONObject().put("device_id", DeviceProperties.getDeviceId(context))
							.put("lat", location.getLatitude()).put("lng", location.getLongitude()).put("geofences", ids);
					HttpRequest request = new QueryHttpRequest(context, ServerEndpoints.visitGeofencesRequest);
					request.setBody(body.toString().getBytes(Charset.forName("UTF-8")), "application/json");
					return request;
				}
				catch(Exception e)
				{
					// Errors from JSON or from building the request are wrapped, so the executor
					// receives a NorneRaException.
					throw new NorneRaException("The visit report cannot be written", e);
				}
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				// Authenticated with the ads token, like the request that loads the geofences.
				return RequestExecutor.createAuthRequest(context, AdsToken.getInstance(context));
			}

			@Override
			public Void parseResponse(byte[] bytes)
			{
				// The response body is ignored, since only success or failure matters.
				return null;
			}
		}, new RequestCallback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
			}

			@Override
			public void onError(NorneRaException e)
			{
				// A failed report is only logged and is not retried.
				DebugLog.warn("Visit report has failed: " + e.getMessage());
			}
		});
	}
}
