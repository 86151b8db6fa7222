package com.nornera.android.location.geofencing;

import android.content.Context;

/**
 * Checks the device against the active geofences (the check comes with the geofencing work of the ads issue).
 */
public final class GeofenceChecker
{
	private GeofenceChecker()
	{
	}

	public static void checkGeofences(Context context)
	{
	}
}
