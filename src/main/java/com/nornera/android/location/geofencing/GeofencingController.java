/*
 * All state is static and shared with GeofenceChecker. registerObservers replaces the observers,
 * empties the set of geofences the device is inside, loads the geofences and attaches a passive
 * location listener. Each location that comes in is checked in onLocation against the last list
 * loaded. Only entries are reported, computed against the geofences of the previous location.
 * Until a load succeeds, locations are ignored.
 */
package com.nornera.android.location.geofencing;

import android.content.Context;

import com.nornera.android.ads.core.AdsToken;
import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ResponseParser;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.GeofenceEvent;
import com.nornera.android.models.Location;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.CoarseLocationProvider;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.ListenerMode;
import com.nornera.android.util.LocationReceiver;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTask;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the active geofences (from the ads API) and their observers. It listens passively to the locations
 * that the SDK receives, and tells each observer of the geofences with its tag that the device has entered.
 */
public final class GeofencingController
{
	/**
	 * A copy-on-write list, so onLocation can iterate over it while registerObservers is replacing
	 * its contents.
	 */
	private static final List<GeofencingObserver> observers = new CopyOnWriteArrayList<GeofencingObserver>();
	/**
	 * Replaced as a whole on each successful load, never changed in place. Null until the first
	 * load succeeds.
	 */
	private static volatile List<SimpleGeofence> geofences;
	/** The ids of the geofences that the last location was in. */
	private static final Set<String> inside = Collections.synchronizedSet(new HashSet<String>());

	private static final LocationListener LISTENER = new LocationListener()
	{
		@Override
		public void onLocationReceived(Location location)
		{
			onLocation(location);
		}

		@Override
		public void onLocationError(LocationError error)
		{
		}
	};

	private GeofencingController()
	{
	}

	/**
	 * The ads API gives geofences, not an ad: there is no ad to present with them (checkGeofencesAsync
	 * takes the ad to be presented, and checks the active geofences whatever it is).
	 */
	public static Advertisement getActiveGeofences(Context context)
	{
		return null;
	}

	/**
	 * The set of geofences the device is inside is emptied here, so the next location reports as
	 * entered every geofence that contains it. An empty list stops nothing: it only skips the load
	 * and the listener.
	 */
	public static void registerObservers(Context context, List<GeofencingObserver> newObservers)
	{
		observers.clear();
		observers.addAll(newObservers);
		inside.clear();
		if(!observers.isEmpty())
		{
			loadGeofences(context, null);
			// Passive mode only receives the locations the SDK obtains anyway, so registering does
			// not ask for any.
			LocationReceiver.addListenerWithMode(context, LISTENER, new CoarseLocationProvider(), ListenerMode.PASSIVE);
		}
	}

	/**
	 * Asks the ads API for the active geofences and keeps them.
	 */
	static void loadGeofences(final Context context, final RequestCallback<List<SimpleGeofence>> callback)
	{
		RequestExecutor.executeAsync(new RequestTask<List<SimpleGeofence>>(new ErrorRouter())
		{
			@Override
			public HttpRequest createRequest() throws NorneRaException
			{
				// The ads registration is checked before the request is built.
				ManifestValidator.checkAdsRegistration(context);
				return new QueryHttpRequest(context, ServerEndpoints.getGeofencesRequest());
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				return RequestExecutor.createAuthRequest(context, AdsToken.getInstance(context));
			}

			@Override
			public List<SimpleGeofence> parseResponse(byte[] bytes) throws Exception
			{
				// The answer must be an object with a "geofences" array. A missing array or an
				// element without id, lat, lng or radius throws, and the whole load fails.
				JSONArray list = ResponseParser.jsonObjectParser.parse(bytes).getJSONArray("geofences");
				List<SimpleGeofence> parsed = new ArrayList<SimpleGeofence>(list.length());
				for(int i = 0; i < list.length(); i++)
				{
					parsed.add(new SimpleGeofence(list.getJSONObject(i)));
				}
				return parsed;
			}
		}, new RequestCallback<List<SimpleGeofence>>()
		{
			@Override
			public void onSuccess(List<SimpleGeofence> result)
			{
				// The callback is optional. A load without one, as in registerObservers, only
				// replaces the kept list.
				geofences = result;
				if(callback != null)
				{
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(NorneRaException e)
			{
				DebugLog.warn("Geofences request has failed: " + e.getMessage());
				if(callback != null)
				{
					callback.onError(e);
				}
			}
		});
	}

	/**
	 * The geofences that contain the location, of those with the tag.
	 */
	static List<SimpleGeofence> containing(List<SimpleGeofence> geofences, Location location, String tag)
	{
		List<SimpleGeofence> found = new ArrayList<SimpleGeofence>();
		for(SimpleGeofence geofence : geofences)
		{
			// A null tag turns off the tag filter. With tag "mall", a geofence tagged only "store"
			// is left out even when it contains the location.
			if((tag == null || geofence.hasTag(tag)) && geofence.contains(location.getLatitude(), location.getLongitude()))
			{
				found.add(geofence);
			}
		}
		return found;
	}

	static void onLocation(Location location)
	{
		// Reading the volatile field once keeps this pass working on one list, even if a load
		// replaces it in the middle.
		List<SimpleGeofence> active = geofences;
		if(active == null || location == null || location.getLatitude() == null || location.getLongitude() == null)
		{
			return;
		}
		List<SimpleGeofence> entered = new ArrayList<SimpleGeofence>();
		Set<String> now = new HashSet<String>();
		for(SimpleGeofence geofence : containing(active, location, null))
		{
			now.add(geofence.getId());
			if(!inside.contains(geofence.getId()))
			{
				entered.add(geofence);
			}
		}
		// Together with the next line this makes inside equal to the current set, so a geofence
		// that is left can be entered again. For example, with inside {A} and a location in A and
		// B, only B is entered and inside becomes {A,B}. A later location in B alone gives inside
		// {B}, and coming back to A reports A again.
		inside.retainAll(now);
		inside.addAll(now);
		GeofenceEvent event = new GeofenceEvent(location.getLatitude(), location.getLongitude(), System.currentTimeMillis());
		// Inside is updated before the observers are filtered. A geofence entered with no matching
		// observer is still marked as inside, and it is not reported while the device stays within
		// it.
		for(GeofencingObserver observer : observers)
		{
			List<SimpleGeofence> forObserver = new ArrayList<SimpleGeofence>();
			for(SimpleGeofence geofence : entered)
			{
				if(geofence.hasTag(observer.getTag()))
				{
					forObserver.add(geofence);
				}
			}
			// An observer is called only when one of its tagged geofences was entered. One whose
			// tag is on no geofence never hears anything.
			if(!forObserver.isEmpty())
			{
				observer.onGeofenceEvent(SimpleGeofence.TRANSITION_ENTER, forObserver, event);
			}
		}
	}
}
