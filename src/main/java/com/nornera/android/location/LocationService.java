package com.nornera.android.location;

import android.content.Context;
import android.os.Bundle;

import com.nornera.android.core.communication.AppIdentifier;
import com.nornera.android.util.LocationAccuracy;

/**
 * The requests to the SDK's location service and the action of its result broadcasts. Only the action is
 * here yet: sending the requests to NorneRaService comes with the location service.
 */
public final class LocationService
{
	private LocationService()
	{
	}

	public static String getAction(Context context)
	{
		return context.getPackageName() + ".nornera.location_service.result";
	}

	public static void startService(Context context, AppIdentifier appIdentifier)
	{
	}

	public static void requestLocation(Context context, boolean successOnEmpty)
	{
	}

	public static void setPowerMode(Context context, LocationAccuracy accuracy, Bundle extras)
	{
	}

	public static void stopService(Context context)
	{
	}
}
