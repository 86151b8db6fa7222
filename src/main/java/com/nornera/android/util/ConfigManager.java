/*
 * Keeps one SdkConfig for the process and refreshes it from the server in the background.
 * requestUpdate starts a BackgroundTask only when the stored config has expired and no earlier
 * task is still running. That task builds a device profile, requests the config, and when the
 * request succeeds resets sdkConfig to defaults, applies the response, stamps the time and saves
 * it. The static getters read the sub-configurations held by sdkConfig at the moment of the call.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.location.SdkConfigClient;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.profile.AppsCache;
import com.nornera.android.profile.DeviceInfo;
import com.nornera.android.profile.DeviceProperties;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.resources.exception.LoadException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ConfigManager
{

	static final String TAG = LogTags.forClass(ConfigManager.class);

	private static ConfigManager instance;
	private BackgroundTask updateTask;

	protected SdkConfig sdkConfig;

	private ConfigManager(Context context)
	{
		sdkConfig = new SdkConfig(context);
	}

	/**
	 * Synchronized so concurrent first calls share one instance; every later call ignores the
	 * context it passes.
	 */
	public static synchronized ConfigManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new ConfigManager(context);
		}
		return instance;
	}

	public static boolean requestUpdate(final Context context, final RequestCallback<SdkConfig> callback)
	{
		boolean startUpdate = false;

		final ConfigManager configManager = getInstance(context);

		// Returns false without starting anything while the config is still fresh or a task is in
		// flight, so repeated calls during a running update do not start a second one.
		if(configManager.isExpired() && !configManager.isUpdateRunning())
		{
			configManager.updateTask = new BackgroundTask()
			{
				// Throwables escaping doInBackground are reported and handed to the callback wrapped in a
				// LoadException.
				@Override
				protected void onError(Throwable throwable)
				{
					CrashLogger.report(TAG, throwable, Feature.CONFIGURABLE_MODELS, true);
					if(callback != null)
					{
						callback.onError(new LoadException(throwable));
					}
				}

				@Override
				protected void doInBackground()
				{
					final ProfileProtos.DeviceInfo deviceInfo = configManager.buildProfile(context);

					try
					{
						final ConfigProtos.SdkConfigData config = SdkConfigClient.requestConfig(context, deviceInfo);
						configManager.saveConfig(context, config);
					}
					catch(NorneRaException e)
					{
						// the current configuration is kept
					}

					// The callback gets onSuccess even when the request failed with a
					// NorneRaException, and then carries the config that was kept.
					if(callback != null)
					{
						callback.onSuccess(configManager.sdkConfig);
					}
				}
			};
			configManager.updateTask.start(TAG);
			startUpdate = true;
		}

		return startUpdate;
	}

	public static ScanConfig getScanConfig(Context context)
	{
		return getInstance(context).sdkConfig.getScanConfig();
	}

	private boolean isUpdateRunning()
	{
		// A task counts as running from its assignment until isFinished reports true; a null task
		// means none was ever started.
		return updateTask != null && !updateTask.isFinished();
	}

	public static LocationConfig getLocationConfig(Context context)
	{
		return getInstance(context).sdkConfig.getLocationConfig();
	}

	private boolean isExpired()
	{
		return sdkConfig.isExpired();
	}

	public static ServiceConfig getServiceConfig(Context context)
	{
		return getInstance(context).sdkConfig.getServiceConfig();
	}

	public static CrowdSourcingConfig getCrowdSourcingConfig(Context context)
	{
		return getInstance(context).sdkConfig.getCrowdSourcingConfig();
	}

	public static UploadConfig getUserApplicationsConfig(Context context)
	{
		return getInstance(context).sdkConfig.getUserApplicationsConfig();
	}

	/**
	 * The device id is always set, but the push id only when non-null, because protobuf builder
	 * setters reject null; getPushId may return the maps client id as a fallback.
	 */
	final ProfileProtos.DeviceInfo buildProfile(Context context)
	{
		final String deviceId = DeviceProperties.getDeviceId(context);
		final String pushId = ClientProviders.getPushId(context);

		final ProfileProtos.DeviceInfo.Builder profileBuilder = ProfileProtos.DeviceInfo.newBuilder()
				.setDeviceId(deviceId);
		if(pushId != null)
		{
			profileBuilder.setPushId(pushId);
		}

		DeviceInfo.populateRequest(context, profileBuilder);
		// The installed apps go along when their sync is due or they changed since the last report.
		AppsCache appsCache = new AppsCache(context);
		if(appsCache.isSyncDue() || appsCache.hasChanged())
		{
			appsCache.reportApps(profileBuilder);
		}

		return profileBuilder.build();
	}

	protected void saveConfig(Context context, ConfigProtos.SdkConfigData config)
	{
		// Resetting to defaults first means any field absent from the response falls back to its
		// default instead of keeping an older server value; for example, a response with only a
		// scan config leaves location, service, crowdsourcing and upload settings at their
		// defaults.
		sdkConfig.refresh();
		sdkConfig.applyConfig(config);
		sdkConfig.lastUpdateTimestamp = System.currentTimeMillis();

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss z", Locale.US);
		dateFormat.setTimeZone(TimeZone.getDefault());

		sdkConfig.save(context);
	}

}
