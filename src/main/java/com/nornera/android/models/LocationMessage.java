package com.nornera.android.models;

/**
 * What the location service broadcasts: its status and the location it found. Fine is available with a position
 * on a retail's map (x, y), coarse with a latitude and longitude.
 */
public class LocationMessage extends LocationStatus
{
	private Location location;

	public LocationMessage(Location location)
	{
		super(location != null && location.getX() != null && location.getY() != null,
				location != null && location.getLatitude() != null && location.getLongitude() != null);
		this.location = location;
	}

	public Location getLocation()
	{
		return location;
	}
}
