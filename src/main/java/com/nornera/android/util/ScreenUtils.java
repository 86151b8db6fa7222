package com.nornera.android.util;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	public static float getDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}
}
