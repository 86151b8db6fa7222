/*
 * Adds a "title" to the fields ExtendedAdvertisement reads and writes; both overrides run the
 * superclass first, so the base fields are handled before the title in each direction.
 */
package com.nornera.android.models;

import com.nornera.android.ads.AdType;
import com.nornera.android.models.exceptions.InvalidMappingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad shown in the app's own views: a title with the image and icon of ExtendedAdvertisement.
 */
public class NativeAd extends ExtendedAdvertisement
{
	private String title;

	public NativeAd()
	{
	}

	public NativeAd(JSONObject jsonObject, AdType type)
	{
		super(jsonObject, type);
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public void parseFromJSON(JSONObject jsonObject) throws InvalidMappingException
	{
		super.parseFromJSON(jsonObject);
		// An absent key leaves the title as it was, not cleared.
		if (jsonObject.has("title"))
		{
			title = jsonObject.optString("title");
		}
	}

	@Override
	public JSONObject parseToJSON()
	{
		JSONObject jsonObject = super.parseToJSON();
		try
		{
			// putOpt skips a null value, so an unset title is left out of the output.
			jsonObject.putOpt("title", title);
		}
		catch (JSONException ignored)
		{
		}
		return jsonObject;
	}
}
