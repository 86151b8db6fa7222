package com.nornera.android.models.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nornera.android.util.SharedPreferencesCompat;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link ConfigBase} kept in the SDK's preferences under {@link #getUniqueName()}, with the version it was
 * written by. An encrypted config is stored encoded rather than as plain JSON.
 */
public abstract class PersistentConfig extends ConfigBase
{
	private static final String PREFS_NAME = "com.nornera.android.PersistentConfig";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int version;
	private final boolean encrypt;

	public PersistentConfig(int version)
	{
		this(version, false);
	}

	public PersistentConfig(int version, boolean encrypt)
	{
		this.version = version;
		this.encrypt = encrypt;
	}

	public abstract String getUniqueName();

	protected void onUpgrade(int version, String data)
	{
	}

	protected void onDowngrade(int version, String data)
	{
	}

	protected synchronized boolean restore(Context context)
	{
		SharedPreferences prefs = getPrefs(context);
		String data = prefs.getString(getUniqueName(), null);
		if(data == null)
		{
			return false;
		}
		if(encrypt)
		{
			data = new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
		}
		int storedVersion = prefs.getInt(getUniqueName() + "#version", version);
		if(storedVersion < version)
		{
			onUpgrade(storedVersion, data);
			return false;
		}
		if(storedVersion > version)
		{
			onDowngrade(storedVersion, data);
			return false;
		}
		try
		{
			parseFromJSON(new JSONObject(data));
			return true;
		}
		catch(JSONException | RuntimeException e)
		{
			return false;
		}
	}

	protected synchronized boolean save(Context context)
	{
		String data = parseToJSON().toString();
		if(encrypt)
		{
			data = Base64.encodeToString(data.getBytes(UTF8), Base64.NO_WRAP);
		}
		return getPrefs(context).edit()
				.putString(getUniqueName(), data)
				.putInt(getUniqueName() + "#version", version)
				.commit();
	}

	protected boolean clear(Context context)
	{
		SharedPreferencesCompat.apply(getPrefs(context).edit().remove(getUniqueName()).remove(getUniqueName() + "#version"));
		return true;
	}

	private static SharedPreferences getPrefs(Context context)
	{
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
