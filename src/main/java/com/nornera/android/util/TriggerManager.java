package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.location.geofencing.GeofencingObserver;
import com.nornera.android.location.geofencing.SimpleGeofence;
import com.nornera.android.models.GeofenceEvent;

import java.util.Collection;

/**
 * Location triggers. Nothing in the SDK says what a trigger does or turns triggers on, so they stay off and
 * ignore the geofences tagged for them.
 */
public final class TriggerManager implements GeofencingObserver
{
	private static TriggerManager instance;

	public static void initialize(Context context)
	{
	}

	public static boolean isEnabled(Context context)
	{
		return false;
	}

	public static synchronized TriggerManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new TriggerManager();
		}
		return instance;
	}

	@Override
	public String getTag()
	{
		return "trigger";
	}

	@Override
	public void onGeofenceEvent(int transition, Collection<SimpleGeofence> geofences, GeofenceEvent event)
	{
	}
}
