/*
 * Adapts the location provider to coarse listeners: it reports COARSE as its priority, passes
 * errors through unchanged, forwards each location as only its status and reading map, and
 * supplies no extras.
 */
package com.nornera.android.util;

import android.os.Bundle;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.CoarseLocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationStatus;

public class CoarseLocationCallback extends LocationProvider<CoarseLocationListener>
{
	@Override
	public LocationAccuracy getPriority()
	{
		return LocationAccuracy.COARSE;
	}

	@Override
	public void notifyError(CoarseLocationListener listener, LocationError locationError, LocationReadingMap locationReadingMap)
	{
		listener.onError(locationError, locationReadingMap);
	}

	@Override
	public void notifyLocation(CoarseLocationListener listener, LocationStatus fix, LocationReadingMap readings, Location location)
	{
		listener.onLocation(fix, readings);
	}

	@Override
	public Bundle getExtras()
	{
		// No extras bundle is built for coarse requests; callers receive null.
		return null;
	}
}
