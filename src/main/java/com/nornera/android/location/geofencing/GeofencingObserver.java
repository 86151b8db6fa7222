package com.nornera.android.location.geofencing;

import com.nornera.android.models.GeofenceEvent;

import java.util.Collection;

/**
 * Something that geofencing notifies: it gets the transitions of the geofences that carry its tag.
 */
public interface GeofencingObserver
{
	String getTag();

	void onGeofenceEvent(int transition, Collection<SimpleGeofence> geofences, GeofenceEvent event);
}
