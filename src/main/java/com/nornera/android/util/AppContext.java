/*
 * Keeps one process-wide Context: setContext stores the application context of what it is given
 * and ignores null, and getContext fails its precondition check until a context has been set.
 */
package com.nornera.android.util;

import android.content.Context;

/**
 * Provides static access to application {@link Context}.
 */
public final class AppContext
{

	public static Context context;

	public static Context getContext()
	{
		Preconditions.checkNotNull(context, "Context");
		return context;
	}

	public static synchronized void setContext(Context context)
	{
		if(context != null)
		{
			AppContext.context = context.getApplicationContext();
		}
	}

}
