package com.nornera.android.models.util;

import android.content.Context;

import com.nornera.android.util.SharedPreferencesCompat;

/**
 * Keeps the version code of the SDK that last ran in this application.
 */
public final class VersionPreferences
{
	private static final String PREFS_NAME = "com.nornera.android.VersionPreferences";

	private VersionPreferences()
	{
	}

	public static void setVersionCode(Context context, int versionCode)
	{
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putInt("version_code", versionCode));
	}
}
