package com.nornera.android.location.listeners;

import com.nornera.android.location.LocationError;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationStatus;

/**
 * Receives the location service's messages with the state of each provider, or why no location could be given.
 */
public interface CoarseLocationListener extends BaseLocationListener
{
	void onLocation(LocationStatus status, LocationReadingMap readings);

	void onError(LocationError error, LocationReadingMap readings);
}
