/*
 * Builds the intents that control NorneRaService and the broadcast that carries each location
 * result. Every request is a start of the service with an action and extras of its own, and the
 * service tells them apart by action. The results go out as a broadcast whose action includes the
 * package name and which is limited to this package, so two apps that both embed the SDK never get
 * each other's locations.
 */
package com.nornera.android.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.android.NorneRaService;
import com.nornera.android.core.communication.AppIdentifier;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.util.LocationAccuracy;

/**
 * The requests to the SDK's location service (intents to NorneRaService) and the broadcast of its results,
 * limited to the application's own package.
 */
public final class LocationService
{
	private LocationService()
	{
	}

	/**
	 * Putting the package name in front makes the action unique to each app, so a receiver has to
	 * register with this same call to match it.
	 */
	public static String getAction(Context context)
	{
		return context.getPackageName() + ".nornera.location_service.result";
	}

	public static void startService(Context context, AppIdentifier appIdentifier)
	{
		send(context, new Intent("in.ubee.message.wifi_unavailable").putExtra("in.ubee.service.authentication_token", appIdentifier));
	}

	public static void requestLocation(Context context, boolean successOnEmpty)
	{
		// The flag travels as a boolean extra, and the service reads it to decide how it answers
		// when nothing is found.
		send(context, new Intent("in.ubee.service.request_location").putExtra("service.advertisement.request_message_tag", successOnEmpty));
	}

	public static void setPowerMode(Context context, LocationAccuracy accuracy, Bundle extras)
	{
		// Any extras the caller passes are copied in first. The accuracy is added after them, so
		// an extra under the same key gets replaced by the accuracy argument.
		Intent intent = new Intent("in.ubee.service.location.register");
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		send(context, intent.putExtra("in.ubee.service.location.register_type", accuracy));
	}

	public static void stopService(Context context)
	{
		send(context, new Intent("in.ubee.service.stop"));
	}

	/**
	 * Sends the service's result to the LocationReceiver of this application.
	 */
	public static void sendResult(Context context, LocationMessage message, LocationReadingMap readings)
	{
		// setPackage limits delivery to this application. The message and the readings travel as
		// two separate extras of the same intent.
		context.sendBroadcast(new Intent(getAction(context)).setPackage(context.getPackageName())
				.putExtra("location_service.message_tag", message)
				.putExtra("location_service.error_message_tag", readings));
	}

	private static void send(Context context, Intent intent)
	{
		// setClass makes the intent explicit, so it starts NorneRaService whatever action it
		// carries.
		context.startService(intent.setClass(context, NorneRaService.class));
	}
}
