/*
 * Stores an app id for ads through AppIdentifier, kept apart from other identifiers by its own
 * unique name.
 */
package com.nornera.android.core.communication;

import android.content.Context;

public class AdsAuthenticationId extends AppIdentifier
{

	public AdsAuthenticationId(Context context)
	{
		super(context);
	}

	public AdsAuthenticationId(Context context, String appId)
	{
		super(context, appId);
	}

	@Override
	public String getUniqueName()
	{
		return "AdsAuthenticationId";
	}
}
