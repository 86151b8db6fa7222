package com.nornera.android.ads.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdType;
import com.nornera.android.ads.core.AdClickInfo;
import com.nornera.android.ads.core.AdRequestDispatcher;
import com.nornera.android.ads.core.AdRequestTask;
import com.nornera.android.location.geofencing.GeofencingObserver;
import com.nornera.android.location.geofencing.SimpleGeofence;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.GeofenceEvent;
import com.nornera.android.models.NotificationAd;
import com.nornera.android.models.ParamsExtender;
import com.nornera.android.util.AdRegistrar;
import com.nornera.android.util.AdRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notification ads: when enabled, a request asks the ads API for a notification ad and posts it as a
 * notification, which opens the ad's click screen; so does entering a geofence of notification ads. The ads
 * received are kept by id.
 */
public class NotificationAdManager implements GeofencingObserver
{
	private static final String PREFERENCES = "com.nornera.android.ads.NotificationAdManager";
	private static final String TAG = "nornera_notification_ad";

	private static NotificationAdManager instance;

	private final Context context;
	private final Map<String, NotificationAd> ads = new ConcurrentHashMap<String, NotificationAd>();

	private NotificationAdManager(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static synchronized NotificationAdManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new NotificationAdManager(context);
		}
		return instance;
	}

	public static boolean isEnabled(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("enabled", false);
	}

	public static void setEnabled(Activity activity, boolean enabled)
	{
		activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
	}

	/**
	 * Requests a notification ad with the given targeting and shows it, if notification ads are enabled.
	 */
	public static void setRequest(Context context, NotificationAdRequest request)
	{
		if(isEnabled(context))
		{
			getInstance(context).requestAd(request);
		}
	}

	void requestAd(NotificationAdRequest request)
	{
		requestAd(request, null);
	}

	void requestAd(NotificationAdRequest request, ParamsExtender extender)
	{
		AdRequestParams params = new AdRequestParams(AdType.NOTIFICATION, request);
		params.setParamsExtender(extender);
		AdRequestDispatcher.dispatch(new AdRequestTask<NotificationAd, Void>(context, params)
		{
			@Override
			public void onSuccess(NotificationAd ad)
			{
				ads.put(ad.getAdId(), ad);
				showNotification(ad.getAdId());
			}

			@Override
			public void onError(AdError error)
			{
				DebugLog.warn("NotificationAd request has failed with error: " + error);
			}
		});
	}

	@Override
	public String getTag()
	{
		return "notification";
	}

	/**
	 * Entering geofences asks for a notification ad for them (their ids go as "geofences").
	 */
	@Override
	public void onGeofenceEvent(int transition, Collection<SimpleGeofence> geofences, GeofenceEvent event)
	{
		if(transition == SimpleGeofence.TRANSITION_ENTER && isEnabled(context))
		{
			final JSONArray ids = new JSONArray();
			for(SimpleGeofence geofence : geofences)
			{
				ids.put(geofence.getId());
			}
			requestAd(null, new ParamsExtender()
			{
				@Override
				public void extend(JSONObject params) throws JSONException
				{
					params.put("geofences", ids);
				}
			});
		}
	}

	/**
	 * Removes the ad and its notification.
	 *
	 * @return false when no ad has the id.
	 */
	public boolean discardNotification(String id)
	{
		NotificationAd ad = ads.remove(id);
		if(ad != null)
		{
			getNotificationManager().cancel(TAG, id.hashCode());
		}
		return ad != null;
	}

	public NotificationAdResponse getNotification(String id)
	{
		NotificationAd ad = ads.get(id);
		return ad != null ? new NotificationAdResponse(ad) : null;
	}

	/**
	 * Posts the notification of a received ad (again) and registers its impression; nothing while
	 * notification ads are disabled.
	 */
	public void showNotification(String id)
	{
		NotificationAd ad = ads.get(id);
		if(ad == null || !isEnabled(context))
		{
			return;
		}
		int icon = context.getApplicationInfo().icon;
		PendingIntent intent = PendingIntent.getActivity(context, id.hashCode(),
				AdActivity.createClickIntent(context, ad, AdClickInfo.create(ad, "")), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
				.setContentTitle(ad.getTitle())
				.setContentText(ad.getMessage())
				.setContentIntent(intent)
				.setAutoCancel(true);
		getNotificationManager().notify(TAG, id.hashCode(), builder.build());
		new AdRegistrar(ad).registerAll(context);
	}

	private NotificationManager getNotificationManager()
	{
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
