/*
 * Lazily creates and caches three process-wide identity holders (the communication client, the
 * push client and the maps credentials) in volatile fields guarded by double-checked locking on
 * the class. The setters replace a holder outright under the same lock, so a setter called after a
 * getter replaces the lazily built default. The id getters prefer each client's own app id and
 * fall back to the maps credentials' client id when that id is empty.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.core.communication.AdsAuthenticationId;
import com.nornera.android.core.communication.AppIdentifier;
import com.nornera.android.core.communication.PushAppIdentifier;
import com.nornera.android.models.MapsCredentials;

/**
 * Helper class to handle the way the SDK gets ids
 */
public class ClientProviders
{

	private static volatile AppIdentifier communicationClient;
	private static volatile MapsCredentials profile;
	private static volatile AppIdentifier pushClient;

	public static AppIdentifier getCommunicationClient(Context context)
	{
		if(communicationClient == null)
		{
			// The second null check inside the lock stops two threads that both saw null from each
			// building an instance.
			synchronized(ClientProviders.class)
			{
				if(communicationClient == null)
				{
					communicationClient = new AdsAuthenticationId(context);
				}
			}
		}
		return communicationClient;
	}

	public static void setCommunicationClient(Context context, String clientId)
	{
		synchronized(ClientProviders.class)
		{
			communicationClient = new AdsAuthenticationId(context, clientId);
		}
	}

	public static void setMapsCredentials(Context context, String id, String secret)
	{
		synchronized(ClientProviders.class)
		{
			profile = new MapsCredentials(context, id, secret);
		}
	}

	public static void setPushClient(AppIdentifier pushClient)
	{
		synchronized(ClientProviders.class)
		{
			ClientProviders.pushClient = pushClient;
		}
	}

	public static MapsCredentials getProfile(Context context)
	{
		if(profile == null)
		{
			synchronized(ClientProviders.class)
			{
				if(profile == null)
				{
					profile = new MapsCredentials(context);
				}
			}
		}
		return profile;
	}

	public static AppIdentifier getPushClient(Context context)
	{
		if(pushClient == null)
		{
			synchronized(ClientProviders.class)
			{
				if(pushClient == null)
				{
					pushClient = new PushAppIdentifier(context);
				}
			}
		}
		return pushClient;
	}

	public static String getCommunicationId(Context context)
	{
		String id = getCommunicationClient(context).getAppId();
		// Example: with an empty communication app id the maps client id is returned; with a
		// non-empty one that id is returned unchanged.
		return Preconditions.isEmpty(id) ? getProfile(context).getClientId() : id;
	}

	public static AppIdentifier getCommunicationClientOrDefault(Context context)
	{
		// When the app id is empty, a new AdsAuthenticationId is built with the maps client id on
		// every call and is not stored in communicationClient.
		return Preconditions.isEmpty(getCommunicationClient(context).getAppId()) ?
				new AdsAuthenticationId(context, getProfile(context).getClientId()) : getCommunicationClient(context);
	}

	public static String getPushId(Context context)
	{
		String pushId = getPushClient(context).getAppId();
		return Preconditions.isEmpty(pushId) ? getProfile(context).getClientId() : pushId;
	}
}
