package com.nornera.android.location;

import android.content.Context;

/**
 * Switches the location service's background work on and off: while it is off, the service answers requests
 * but schedules no further updates.
 */
public final class LocationServiceController
{
	private static volatile boolean enabled;

	private LocationServiceController()
	{
	}

	public static void enable(Context context)
	{
		enabled = true;
	}

	public static void disable(Context context)
	{
		enabled = false;
	}

	/**
	 * The work ends with the service; the next start of the service enables it again.
	 */
	public static void onServiceDestroyed(Context context)
	{
		enabled = false;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}
}
