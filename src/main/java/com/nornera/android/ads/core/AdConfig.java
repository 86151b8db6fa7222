/*
 * Saves an ad unit's configuration JSON as text in one private preferences file, under a key from
 * getStorageKey, and reads it back; the JSON is held in one field that restore replaces.
 */
package com.nornera.android.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornera.android.util.AdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration that the ads API sends for an ad unit ("config" of its answer), saved so that a later
 * failed request can use it.
 */
public abstract class AdConfig
{
	private static final String PREFERENCES = "com.nornera.android.ads.AdConfig";

	private JSONObject config;

	protected AdConfig()
	{
	}

	protected AdConfig(JSONObject config)
	{
		this.config = config;
	}

	public JSONObject getConfig()
	{
		return config;
	}

	public static String getStorageKey(Context context, AdRequestParams params)
	{
		// The key's first part keeps a native list and a display unit with the same type and id
		// apart: type value T and unit U give "display#T#U" or "native#T#U".
		return (params.isNativeListConfigEnabled() ? "native" : "display") + "#" + params.getAdType().getValue() + "#" + params.getAdUnitId();
	}

	public void save(Context context, String key)
	{
		// apply() writes to disk in the background, but the preferences in memory change at once,
		// so a restore right after reads the new value.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, config.toString()).apply();
	}

	public boolean restore(Context context, String key)
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		try
		{
			String saved = preferences.getString(key, null);
			// A missing key sets config to null, and restore returns false.
			config = saved != null ? new JSONObject(saved) : null;
		}
		catch (JSONException e)
		{
			// Unparsable saved text also clears the field, so a failed restore never keeps an
			// earlier config.
			config = null;
		}
		return config != null;
	}
}
