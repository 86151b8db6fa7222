package com.nornera.android.util;

import android.content.Context;

/**
 * Whether geofence checks are on (this comes with the geofencing work of the ads issue; off until then).
 */
public final class GeofenceSettings
{
	private GeofenceSettings()
	{
	}

	public static boolean isEnabled(Context context)
	{
		return false;
	}

	public static void setEnabled(Context context, boolean enabled)
	{
	}
}
