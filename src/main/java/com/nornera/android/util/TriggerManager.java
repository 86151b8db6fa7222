package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.location.geofencing.GeofencingObserver;

/**
 * Location triggers (they come with the geofencing work of the ads issue; off until then).
 */
public final class TriggerManager implements GeofencingObserver
{
	private static TriggerManager instance;

	public static void initialize(Context context)
	{
	}

	public static boolean isEnabled(Context context)
	{
		return false;
	}

	public static synchronized TriggerManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new TriggerManager();
		}
		return instance;
	}
}
