/*
 * Stores each config as one preferences string under its unique name, plus an int under that name
 * with "#version" appended. save writes both in one edit. restore reads them back and fills the
 * fields only when the stored version equals this class's version.
 */
package com.nornera.android.models.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornera.android.util.EncryptedSetCodec;
import com.nornera.android.util.SharedPreferencesCompat;

import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link ConfigBase} kept in the SDK's preferences under {@link #getUniqueName()}, with the version it was
 * written by. An encrypted config is stored encrypted by {@link EncryptedSetCodec} rather than as plain JSON.
 */
public abstract class PersistentConfig extends ConfigBase
{
	private static final String PREFS_NAME = "com.nornera.android.PersistentConfig";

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
			try
			{
				data = EncryptedSetCodec.decrypt(context, data);
			}
			catch(GeneralSecurityException e)
			{
				return false;
			}
		}
		// Data saved without a version counts as the current version. A mismatch calls onUpgrade
		// or onDowngrade with the decrypted JSON text and returns false without reading it into
		// the fields.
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
			// A failure midway can leave earlier fields already set, since ConfigBase assigns them
			// one by one.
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
			try
			{
				data = EncryptedSetCodec.encrypt(context, data);
			}
			catch(GeneralSecurityException e)
			{
				return false;
			}
		}
		// commit's result is returned. clear, by contrast, hands its edit to
		// SharedPreferencesCompat.apply and returns true regardless.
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
		// Going through the application context gives every caller the same private preferences
		// file.
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
