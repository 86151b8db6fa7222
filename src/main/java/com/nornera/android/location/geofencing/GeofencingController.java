package com.nornera.android.location.geofencing;

import android.content.Context;

import com.nornera.android.models.Advertisement;

import java.util.List;

/**
 * Holds the active geofences and their observers (this comes with the geofencing work of the ads issue).
 */
public final class GeofencingController
{
	private GeofencingController()
	{
	}

	public static Advertisement getActiveGeofences(Context context)
	{
		return null;
	}

	public static void registerObservers(Context context, List<GeofencingObserver> observers)
	{
	}
}
