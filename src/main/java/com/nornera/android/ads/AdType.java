package com.nornera.android.ads;

import org.json.JSONObject;

/**
 * The kind of an ad, read from and written to its JSON (its kinds come with the ads issue).
 */
public enum AdType
{
	;

	public static AdType fromJSON(JSONObject json)
	{
		return null;
	}

	public void parseToJSON(JSONObject json)
	{
	}
}
