package com.nornera.android.models;

/**
 * What the location service broadcasts: its status and the location it found.
 */
public class LocationMessage extends LocationStatus
{
	private Location location;

	public Location getLocation()
	{
		return location;
	}
}
