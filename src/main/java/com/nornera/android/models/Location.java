/*
 * Holds one position: planar x and y, a floor read from the "z" key, a heading angle, a precision,
 * the retail id it belongs to, latitude and longitude, and a SerializableAddress. The fields are
 * boxed, so any of them may be null when absent. Lists go through JsonMapper under the "locations"
 * key, and distanceTo and getPoint use x and y only.
 */
package com.nornera.android.models;

import android.graphics.PointF;

import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Location extends ConfigBase
{
	private static final long	serialVersionUID	= -552705204095270197L;

	/********************************************************************/
	/************************* MEMBERS **********************************/
	/********************************************************************/

	@ConfigKey(key = "x")
	private Float				x;
	@ConfigKey(key = "y")
	private Float				y;
	/**
	 * The floor is stored under the JSON key "z", not "floor".
	 */
	@ConfigKey(key = "z")
	private Integer				floor;
	@ConfigKey(key = "ang")
	private Float				angle;
	@ConfigKey(key = "precision")
	private Double				precision;
	@ConfigKey(key = "retail_id")
	private String				retailId;
	@ConfigKey(key = "lat")
	private Double				latitude;
	@ConfigKey(key = "lng")
	private Double				longitude;
	@ConfigKey(key = "address")
	private SerializableAddress	address;

	/********************************************************************/
	/************************* METHODS **********************************/
	/********************************************************************/

	public Location()
	{
		super();
	}

	public Location(final Float x, final Float y, final Integer floor, final Float angle, final Double precision,
			final String retailId,
			final Double latitude, final Double longitude, final SerializableAddress address)
	{
		super();
		this.x = x;
		this.y = y;
		this.floor = floor;
		this.angle = angle;
		this.precision = precision;
		this.retailId = retailId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	/**
	 * Reads the array under "locations" into a new ArrayList.
	 */
	public static List<Location> parseListFromJSON(JSONObject locations) throws InvalidMappingException
	{
		return (List<Location>) JsonMapper.fromJsonObject(locations, Location.class, "locations", new ArrayList<Location>());
	}

	public static JSONObject parseListToJSON(List<Location> locations) throws InvalidMappingException
	{
		return JsonMapper.toJsonObject(locations, "locations");
	}

	/**
	 * Straight-line distance in the x/y plane, ignoring floor, latitude and longitude; it is
	 * computed in float and widened to double. Both locations need non-null x and y, since the
	 * Float fields are unboxed. Example: (1, 2) to (4, 6) gives sqrt(9 + 16) = 5.0.
	 */
	public double distanceTo(final Location location)
	{
		final float x = this.x - location.x;
		final float y = this.y - location.y;

		return Math.sqrt(x * x + y * y);
	}

	/**
	 * @return the address
	 */
	public SerializableAddress getAddress()
	{
		return address;
	}

	/**
	 * @return the angle
	 */
	public Float getAngle()
	{
		return angle;
	}

	public Integer getFloor()
	{
		return floor;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude()
	{
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude()
	{
		return longitude;
	}

	/**
	 * Unboxes x and y, so both must be set; a new PointF is created on each call.
	 */
	public PointF getPoint()
	{
		return new PointF(x, y);
	}

	/**
	 * @return the precision
	 */
	public Double getPrecision()
	{
		return precision;
	}

	/**
	 * @return the retailId
	 */
	public String getRetailId()
	{
		return retailId;
	}

	public Float getX()
	{
		return x;
	}

	public Float getY()
	{
		return y;
	}
}
