package com.nornera.android.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kind of an ad, read from and written to the "type" key of its JSON.
 */
public enum AdType
{
	BANNER("banner"),
	INTERSTITIAL("interstitial"),
	NATIVE("native"),
	NOTIFICATION("notification"),
	CUSTOM("custom");

	private final String value;

	AdType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * The type named by the "type" key, or null for a missing or unknown one.
	 */
	public static AdType fromJSON(JSONObject json)
	{
		String type = json.optString("type");
		for(AdType adType : values())
		{
			if(adType.value.equals(type))
			{
				return adType;
			}
		}
		return null;
	}

	public void parseToJSON(JSONObject json)
	{
		try
		{
			json.put("type", value);
		}
		catch (JSONException ignored)
		{
		}
	}

	/**
	 * The type that is asked of the ad server for this device.
	 */
	public AdType getFunctionalAdType(Context context)
	{
		return this;
	}

	public boolean isDisplay()
	{
		return this == BANNER || this == INTERSTITIAL;
	}

	public boolean isFullScreen()
	{
		return this == INTERSTITIAL;
	}

	public boolean isNative()
	{
		return this == NATIVE;
	}

	public boolean isNotification()
	{
		return this == NOTIFICATION;
	}

	public boolean isCustom()
	{
		return this == CUSTOM;
	}
}
