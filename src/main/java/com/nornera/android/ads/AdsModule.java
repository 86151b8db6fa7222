package com.nornera.android.ads;

import android.content.Context;

import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.UserAgentProvider;

/**
 * Starts the ads feature: looks up the user agent that every ad request sends, once, off the main thread.
 */
public final class AdsModule
{
	private AdsModule()
	{
	}

	public static void initialize(final Context context)
	{
		MainThreadExecutor.runAsync(new Runnable()
		{
			@Override
			public void run()
			{
				UserAgentProvider.getUserAgent(context);
			}
		});
	}
}
