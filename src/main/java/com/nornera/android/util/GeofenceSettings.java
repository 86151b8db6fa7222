package com.nornera.android.util;

import android.content.Context;

/**
 * Whether the visit tracker checks the device against the geofences; on until the app turns it off.
 */
public final class GeofenceSettings
{
	private static final String PREFERENCES = "com.nornera.android.GeofenceSettings";

	private GeofenceSettings()
	{
	}

	public static boolean isEnabled(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("enabled", true);
	}

	public static void setEnabled(Context context, boolean enabled)
	{
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
	}
}
