/*
 * Starts SDK features on request. initialize stores the application context and passes each
 * requested feature to initializeFeature. That method runs one-time global setup under a class
 * lock (logging, cache size, crash logger, credentials and manifest checks), then posts the
 * feature's own start work to the main thread. The posted work may initialize dependent features
 * recursively: SDK fans out to error upload, location, crowdsourcing and configurable models, and,
 * when registration is valid, to ads, analytics and geofencing. Each feature is marked initialized
 * after its work, so repeat requests are dropped.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.Build;

import com.nornera.android.NorneRaOptions;
import com.nornera.android.ads.AdsModule;
import com.nornera.android.ads.notification.NotificationAdManager;
import com.nornera.android.location.geofencing.GeofencingController;
import com.nornera.android.location.geofencing.GeofencingObserver;
import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.DebugLog;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.util.VersionPreferences;
import com.nornera.android.profile.DeviceProperties;

import java.util.ArrayList;
import java.util.Locale;

public class SdkInitializer
{

	static final String TAG = LogUtils.createTag(SdkInitializer.class);

	private static boolean initialized;

	public static void initialize(final Context context, final NorneRaOptions options, final Feature... features)
	{
		AppContext.setContext(context);
		for(Feature feature : features)
		{
			initializeFeature(context, options, feature);
		}
	}

	public static void initialize(final Context context, final Feature... features)
	{
		AppContext.setContext(context);
		for(Feature feature : features)
		{
			// Options come from the shared NorneRaOptions instance, since no caller-supplied
			// options exist in this overload.
			initializeFeature(context, NorneRaOptions.getInstance(context), feature);
		}
	}

	static void initializeFeature(Context context, final NorneRaOptions options, final Feature feature)
	{
		// PERMISSIONS is never started here, and a feature already marked initialized is skipped
		// before any work is posted.
		if(feature.canStart() && !feature.isInitialized() && feature.isNotPermissions())
		{
			try
			{
				// Double-checked flag: global setup runs once per process for whichever feature
				// arrives first, and the flag is set even when the platform version is too old, so
				// setup is not retried.
				if(!initialized)
				{
					synchronized(SdkInitializer.class)
					{
						if(!initialized)
						{
							if(!ManifestValidator.isSdkVersionSupported())
							{
								// Only this feature is disabled, but canStart applies the same
								// version test, so later requests for other features stop there
								// too.
								feature.disable();
								DebugLog.warn(String.format(Locale.US, "This device SDK version is below the minimum required version. Minimum: %s, Current %s", 14, Build.VERSION.SDK_INT));
								initialized = true;
								return;
							}
							// Credentials are stored in ClientProviders here, before the manifest
							// and registration checks below read them.
							SdkState.setEnabled(options.isLogEnabled());
							DebugLog.infoToFile(context, "Brightpath 2.2.0 is running");
							CacheManager.getInstance(context).setCacheSize(options.getCacheSize());
							CrashLogger.getInstance(AppContext.getContext());
							VersionPreferences.setVersionCode(context, 20200);
							ClientProviders.setMapsCredentials(context, options.getMapsKey(), options.getMapsSecret());
							ClientProviders.setCommunicationClient(context, options.getAdsKey());
							ManifestValidator.checkManifest(context, !Preconditions.isEmpty(options.getMapsKey()),
									!Preconditions.isEmpty(options.getAdsKey()));
							ManifestValidator.checkLibraries();
							if(ManifestValidator.isNotRegistered(AppContext.getContext()))
							{
								if(feature == Feature.ADS)
								{
									DebugLog.error("Error: Ad init without id or secret.  You must call NorneRa.init " +
													"with your credentials before trying to show Ads");
								}
								else
								{
									DebugLog.error("Error: NorneRa.init called without any id or secret");
								}
								// Disabling SDK makes canStart false for every feature, yet the
								// current feature's posted work below still runs because it
								// already passed canStart.
								Feature.SDK.disable();
							}
							initialized = true;
						}
					}
				}
				// The synchronized block on the enum constant, together with the second
				// isInitialized check, keeps two posted runs of one feature from both doing the
				// start work.
				MainThreadExecutor.execute(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							synchronized(feature)
							{
								if(!feature.isInitialized() && feature.isNotPermissions())
								{
									switch(feature)
									{
										case SDK:
											// Each nested call still goes through canStart, so
											// once SDK has been disabled none of these features
											// start.
											initializeFeature(AppContext.getContext(), options, Feature.ERROR_UPLOAD);
											initializeFeature(AppContext.getContext(), options, Feature.LOCATION);
											initializeFeature(AppContext.getContext(), options, Feature.CROWDSOURCING);
											initializeFeature(AppContext.getContext(), options, Feature.CONFIGURABLE_MODELS);
											if(ManifestValidator.isRegistrationValid(ClientProviders.getCommunicationClient(AppContext.getContext())))
											{
												initializeFeature(AppContext.getContext(), options, Feature.ADS);
												initializeFeature(AppContext.getContext(), options, Feature.ADS_ANALYTICS);
												initializeFeature(AppContext.getContext(), options, Feature.GEOFENCING);
											}
											LocationReceiver.requestStaleLocation(AppContext.getContext());
											break;
										case ADS:
											if(!options.isDevelopmentEnvironment())
											{
												DebugLog.info(String.format("To get test ads on this device, call norneRaOptions.setDevelopmentDevices(\"%s\");",
														DeviceProperties.getDevelopmentDeviceId(AppContext.getContext())));
											}
											initializeFeature(AppContext.getContext(), options, Feature.ADS_ANALYTICS);
											GeofenceManager.checkGeofencesAsync(AppContext.getContext(), GeofencingController.getActiveGeofences(AppContext.getContext()));
											AdsModule.initialize(AppContext.getContext());
											break;
										case ADS_ANALYTICS:
											AnalyticsLogger.startUpload(AppContext.getContext(), null);
											break;
										case LOCATION:
											LocationReceiver.startLocationTracking(AppContext.getContext());
											LocationReceiver.startLocationService(AppContext.getContext());
											TriggerManager.initialize(AppContext.getContext());
											break;
										case ERROR_UPLOAD:
											CrashLogger.flush(AppContext.getContext(), null);
											break;
										case CONFIGURABLE_MODELS:
											ConfigManager.requestUpdate(AppContext.getContext(), null);
											break;
										case GEOFENCING:
											// Geofencing first requests LOCATION, which does
											// nothing if location is already initialized;
											// observers are collected only from managers that
											// report themselves enabled.
											initializeFeature(AppContext.getContext(), options, Feature.LOCATION);
											ArrayList<GeofencingObserver> geofencingObservers = new ArrayList<>();
											if(NotificationAdManager.isEnabled(AppContext.getContext()))
											{
												geofencingObservers.add(NotificationAdManager.getInstance(AppContext.getContext()));
											}
											if(GeofenceManager.isEnabled(AppContext.getContext()))
											{
												geofencingObservers.add(GeofenceManager.getInstance(AppContext.getContext()));
											}
											if(TriggerManager.isEnabled(AppContext.getContext()))
											{
												geofencingObservers.add(TriggerManager.getInstance(AppContext.getContext()));
											}
											GeofencingController.registerObservers(context, geofencingObservers);
											break;
									}
									// Marked only after the switch, so a throw inside a case
									// leaves the feature uninitialized and a later request can try
									// again.
									feature.markInitialized();
								}
							}
						}
						catch(Throwable throwable)
						{
							CrashLogger.report(TAG, throwable);
						}
					}
				});
			}
			catch(Throwable throwable)
			{
				// Failures before posting are reported and swallowed, so initialize moves on to
				// the next requested feature.
				CrashLogger.report(TAG, throwable);
			}
		}
	}
}
