package com.nornera.android.models;

/**
 * A geofence transition (its fields come with the geofencing work of the ads issue).
 */
public class GeofenceEvent
{
}
