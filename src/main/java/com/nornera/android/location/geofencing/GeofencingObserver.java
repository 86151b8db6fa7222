package com.nornera.android.location.geofencing;

/**
 * Something that geofencing notifies.
 */
public interface GeofencingObserver
{
}
