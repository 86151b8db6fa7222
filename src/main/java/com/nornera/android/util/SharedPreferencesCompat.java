package com.nornera.android.util;

import android.content.SharedPreferences;

/**
 * Writes preference edits in the background.
 */
public final class SharedPreferencesCompat
{
	private SharedPreferencesCompat()
	{
	}

	public static void apply(SharedPreferences.Editor editor)
	{
		editor.apply();
	}
}
