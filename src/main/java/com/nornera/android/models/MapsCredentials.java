package com.nornera.android.models;

import android.content.Context;

import com.nornera.android.core.communication.OAuthToken;
import com.nornera.android.core.communication.ServerEndpoints;

/**
 * The maps API client id and secret given to NorneRa.init, and the token they obtain.
 */
public class MapsCredentials extends OAuthToken
{
	private static final int VERSION = 1;

	public MapsCredentials(Context context)
	{
		super(VERSION);
		restore(context);
	}

	public MapsCredentials(Context context, String clientId, String clientSecret)
	{
		super(context, VERSION, clientId, clientSecret);
	}

	@Override
	public String getUniqueName()
	{
		return "MapsCredentials";
	}

	@Override
	public String getAuthUrl()
	{
		return ServerEndpoints.mapsTokenRequest.getUrl();
	}

	public String getClientId()
	{
		return getAppId();
	}
}
