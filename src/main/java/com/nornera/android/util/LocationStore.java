package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.models.LocationMessage;

/**
 * Keeps the last location message (its storage comes with the location service).
 */
public final class LocationStore
{
	private LocationStore()
	{
	}

	public static void save(Context context, LocationMessage message)
	{
	}
}
