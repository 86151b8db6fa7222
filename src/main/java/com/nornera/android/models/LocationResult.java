/*
 * Holds a parsed location API answer. The location, address and timestamp are filled from the JSON
 * keys, or copied in from another result with the copy methods.
 */
package com.nornera.android.models;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

import org.json.JSONObject;

/**
 * The answer of the location API: the location found, if any, and its address, with the time it arrived.
 */
public class LocationResult extends ConfigBase
{
	@ConfigKey(key = "location")
	private Location location;
	@ConfigKey(key = "address")
	private SerializableAddress address;
	@ConfigKey(key = "timestamp")
	private Long timestamp;

	public LocationResult()
	{
		super();
	}

	public LocationResult(JSONObject json)
	{
		parseFromJSON(json);
		// When the JSON has no address, the location's own address is used.
		if (address == null && location != null)
		{
			address = location.getAddress();
		}
	}

	public Location getLocation()
	{
		return location;
	}

	public boolean isSuccessful()
	{
		return location != null;
	}

	/**
	 * Unlike isSuccessful, this also needs both latitude and longitude.
	 */
	public boolean hasLocation()
	{
		return location != null && location.getLatitude() != null && location.getLongitude() != null;
	}

	public boolean hasAddress()
	{
		return address != null;
	}

	public boolean isValid()
	{
		return hasLocation() || hasAddress();
	}

	/**
	 * Throws when there is no location; check hasLocation first.
	 */
	public Double getLatitude()
	{
		return location.getLatitude();
	}

	public Double getLongitude()
	{
		return location.getLongitude();
	}

	public long getTimestamp()
	{
		return timestamp != null ? timestamp : 0;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void copyLocationTo(LocationResult other)
	{
		// The other result then shares this Location object, not a copy.
		other.location = location;
		other.timestamp = timestamp;
	}

	public void copyAddressTo(LocationResult other)
	{
		other.address = address;
	}
}
