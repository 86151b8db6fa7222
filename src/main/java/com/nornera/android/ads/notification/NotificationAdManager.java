package com.nornera.android.ads.notification;

import android.app.Activity;
import android.content.Context;

import com.nornera.android.location.geofencing.GeofencingObserver;

/**
 * Shows notification ads when geofences are entered (its work comes with the ads issue; until then it is
 * never enabled).
 */
public class NotificationAdManager implements GeofencingObserver
{
	private static NotificationAdManager instance;

	public static synchronized NotificationAdManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new NotificationAdManager();
		}
		return instance;
	}

	public static boolean isEnabled(Context context)
	{
		return false;
	}

	public static void setEnabled(Activity activity, boolean enabled)
	{
	}

	public static void setRequest(Context context, NotificationAdRequest request)
	{
	}

	public boolean discardNotification(String id)
	{
		return false;
	}

	public NotificationAdResponse getNotification(String id)
	{
		return null;
	}

	public void showNotification(String id)
	{
	}
}
