/*
 * Reads one int from a private SharedPreferences file, returning 0xffffffff (-1 as an int) when
 * the key is absent.
 */
package com.nornera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsReader
{

	public static int getStoredInt(Context context)
	{
        return getPreferences(context).getInt("xbkmtudidbmtdcgihumtkh", 0xffffffff);
    }

	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("nornera.qjkxbmjheucriogeiekxhkxqm", Context.MODE_PRIVATE);
	}

}
