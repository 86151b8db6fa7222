package com.nornera.android.location.geofencing;

/**
 * A geofence (its fields come with the geofencing work of the ads issue).
 */
public class SimpleGeofence
{
}
