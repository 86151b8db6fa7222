package com.nornera.android.location.geofencing;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A circle around a place, as the ads API lists it: id, lat, lng, radius in metres, and the tags of the
 * observers that it is for.
 */
public class SimpleGeofence
{
	public static final int TRANSITION_ENTER = 1;

	private final String id;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final Set<String> tags = new HashSet<String>();

	public SimpleGeofence(JSONObject json) throws JSONException
	{
		id = json.getString("id");
		latitude = json.getDouble("lat");
		longitude = json.getDouble("lng");
		radius = (float) json.getDouble("radius");
		JSONArray tagList = json.optJSONArray("tags");
		for(int i = 0; tagList != null && i < tagList.length(); i++)
		{
			tags.add(tagList.getString(i));
		}
	}

	public String getId()
	{
		return id;
	}

	public boolean hasTag(String tag)
	{
		return tags.contains(tag);
	}

	public boolean contains(double latitude, double longitude)
	{
		float[] distance = new float[1];
		Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, distance);
		return distance[0] <= radius;
	}
}
