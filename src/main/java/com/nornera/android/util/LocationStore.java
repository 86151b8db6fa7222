package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.models.LocationMessage;

/**
 * Keeps the last location that the location service found, as JSON in the SDK's preferences.
 */
public final class LocationStore
{
	private LocationStore()
	{
	}

	public static void save(Context context, LocationMessage message)
	{
		if (message != null && message.getLocation() != null)
		{
			context.getSharedPreferences("in.ubee.LocationStore", Context.MODE_PRIVATE).edit()
					.putString("in.ubee.LAST_LOCATION_KEY", message.getLocation().parseToJSON().toString()).apply();
		}
	}
}
