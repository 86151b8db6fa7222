package com.nornera.android.location.geofencing;

/**
 * Receives geofence transitions.
 */
public interface GeofenceListener extends GeofencingObserver
{
}
