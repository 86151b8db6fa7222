package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.core.communication.OAuthToken;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.util.ClientProviders;

/**
 * The ads API's access token, obtained with the ads key given to NorneRa.init (the ads key has no secret).
 */
public class AdsToken extends OAuthToken
{
	private static AdsToken instance;

	private AdsToken(Context context)
	{
		super(1);
		restore(context);
	}

	public static synchronized AdsToken getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new AdsToken(context);
		}
		String appId = ClientProviders.getCommunicationClient(context).getAppId();
		if(appId != null && !appId.equals(instance.getAppId()))
		{
			instance.setCredentials(context, appId, "");
		}
		return instance;
	}

	@Override
	public String getUniqueName()
	{
		return "AdsToken";
	}

	@Override
	public String getAuthUrl()
	{
		return ServerEndpoints.adsTokenRequest.getUrl();
	}

}
