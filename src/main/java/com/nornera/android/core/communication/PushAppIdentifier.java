package com.nornera.android.core.communication;

import android.content.Context;

/**
 * The application id that the location service was started with.
 */
public class PushAppIdentifier extends AppIdentifier
{
	public PushAppIdentifier(Context context)
	{
		super(context);
	}

	@Override
	public String getUniqueName()
	{
		return "PushAppIdentifier";
	}
}
