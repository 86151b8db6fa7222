package com.nornera.android.models;

/**
 * A geofence transition: where the device was, and when.
 */
public class GeofenceEvent
{
	private final double latitude;
	private final double longitude;
	private final long time;

	public GeofenceEvent(double latitude, double longitude, long time)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}
}
