package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.models.Location;
import com.nornera.android.models.LocationMessage;

import org.json.JSONObject;

/**
 * Keeps the last location that the location service found, as JSON in the SDK's preferences.
 */
public final class LocationStore
{
	private LocationStore()
	{
	}

	/**
	 * The last location saved, or null when there is none.
	 */
	public static Location load(Context context)
	{
		String json = context.getSharedPreferences("in.ubee.LocationStore", Context.MODE_PRIVATE).getString("in.ubee.LAST_LOCATION_KEY", null);
		if(json == null)
		{
			return null;
		}
		try
		{
			Location location = new Location();
			location.parseFromJSON(new JSONObject(json));
			return location;
		}
		catch(Exception e)
		{
			return null;
		}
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
