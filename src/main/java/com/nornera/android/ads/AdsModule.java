package com.nornera.android.ads;

import android.content.Context;

/**
 * Starts the ads feature (its start comes with the ads issue).
 */
public final class AdsModule
{
	private AdsModule()
	{
	}

	public static void initialize(Context context)
	{
	}
}
