package com.nornera.android.location;

import android.content.Context;

/**
 * Switches the location service's background work on and off (its work comes with the location service).
 */
public final class LocationServiceController
{
	private LocationServiceController()
	{
	}

	public static void enable(Context context)
	{
	}

	public static void disable(Context context)
	{
	}

	public static void onServiceDestroyed(Context context)
	{
	}
}
