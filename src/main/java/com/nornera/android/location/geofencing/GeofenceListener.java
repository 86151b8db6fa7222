package com.nornera.android.location.geofencing;

import com.nornera.android.models.GeofenceEvent;

import java.util.Collection;

/**
 * Receives geofence transitions.
 */
public interface GeofenceListener extends GeofencingObserver
{
	String getTag();

	void onGeofenceEvent(int transition, Collection<SimpleGeofence> geofences, GeofenceEvent event);
}
