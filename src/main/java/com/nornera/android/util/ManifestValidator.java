package com.nornera.android.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.webkit.URLUtil;

import com.nornera.android.NorneRaReceiver;
import com.nornera.android.NorneRaService;
import com.nornera.android.ads.AdActivity;
import com.nornera.android.core.communication.AppIdentifier;
import com.nornera.android.core.communication.OAuthToken;
import com.nornera.android.exception.InvalidAndroidSDKVersion;
import com.nornera.android.log.DebugLog;
import com.nornera.android.util.Feature;

import java.util.List;
import java.util.Locale;

/**
 * Static checks of API level, registration, manifest components, permissions and libraries. A
 * failed check either throws, logs, or disables an SdkFeatures feature.
 */
public final class ManifestValidator extends Preconditions
{

    /**
     * A list of permissions required to integrate the SDK
     */
    private static final String[] REQUIRED_PERMISSIONS =
            new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };

    /**
     * Ensures the current api version of the device matches the minimum required
     *
     * @throws InvalidAndroidSDKVersion if it does not
     */
    public static void checkMinSdkVersion()
    {
        // The 14 in the message must stay equal to the threshold in isSdkVersionSupported.
        if (!isSdkVersionSupported())
        {
            String errorMessage = String.format(Locale.US,
                    "This device SDK version is below the minimum required version. Minimum: %s, Current %s",
                    14, Build.VERSION.SDK_INT);

            throw new InvalidAndroidSDKVersion(errorMessage);
        }
    }

    /**
     * Ensures the AppId of this app is set before using any ad
     *
     * @param context the context
     */
    public static void checkAdsRegistration(Context context)
            throws LocationTimeoutException
    {
        // The version check runs first, so an old device fails with InvalidAndroidSDKVersion
        // before registration is examined.
        checkMinSdkVersion();
        if (!isAdsRegistered(context))
        {
            throw new LocationTimeoutException("You must register your application for ads before using this service");
        }
    }

    /**
     * A missing service disables the whole SDK only when requiredService is true; otherwise it
     * only warns.
     */
    public static void checkServiceDeclared(Context context, boolean requiredService)
    {

        if (!hasNorneRaService(context))
        {
            if (requiredService)
            {
                Feature.SDK.disable();
                DebugLog.error("Missing required Service: " + NorneRaService.class.getName() +
                        ". It's required to include the service in your AndroidManifest file");
            }
            else
            {
                DebugLog.warn("Missing optional Service: " + NorneRaService.class.getName() +
                        ". It's recommended to include the service in your AndroidManifest file for better performance");
            }
        }
    }


    /**
     * Ensure all the required components and permissions are there.
     *
     * @param context the context
     */
    public static void checkManifest(Context context, boolean fullManifest, boolean activitiesRequired)
    {
        // The checks don't stop each other, so every missing piece gets logged. fullManifest
        // decides whether the Wi-Fi and location permissions and the service count as required.
        checkPermissions(context, fullManifest);
        checkServiceDeclared(context, fullManifest);
        // activitiesRequired becomes checkActivities' fullManifest flag.
        checkActivities(context, activitiesRequired);
    }

    /**
     * Ensures the AppId of this app is set
     *
     * @param registration the registration
     * @throws LocationTimeoutException if not set
     */
    public static void checkRegistration(AppIdentifier registration)
            throws LocationTimeoutException
    {
        checkMinSdkVersion();
        if (!isRegistrationValid(registration))
        {
            throw new LocationTimeoutException("You must register your application with an id before using this service");
        }
    }

    /**
     * Ensures the AppId of this app is set
     *
     * @param oAuthToken the OAuth token
     * @throws LocationTimeoutException if not set
     */
    public static void checkRegistration(OAuthToken oAuthToken)
            throws LocationTimeoutException
    {
        checkMinSdkVersion();
        if (!isRegistrationValid(oAuthToken))
        {
            throw new LocationTimeoutException("You must register your application with an id before using this service");
        }
    }

    /**
     * Determines whether the device has a sensor type or not
     *
     * @param context    the context
     * @param sensorType the sensor type
     * @return true if the device has a sensor and false otherwise
     */
    public static boolean hasSensor(Context context, int sensorType)
    {
        SensorManager manager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager.getDefaultSensor(sensorType) != null;
    }


    /**
     * Determines whether the app has been granted a particular permission or not
     *
     * @param context    the context
     * @param permission the permission
     * @return true if the app has a permission and false otherwise
     */
    public static boolean hasPermission(Context context, String permission)
    {
        // checkCallingOrSelfPermission also passes when the calling process holds the permission,
        // not only this app.
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }


    /**
     * Determines whether url is a http or https url
     *
     * @param url the url
     * @return true if it is, false otherwise
     */
    public static boolean isHttpOrHttpsUrl(String url)
    {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * Check if all the required permissions are present on this application.
     * If one of them is not present, disable SDK.
     *
     * @param context the context
     */
    public static void checkPermissions(Context context, boolean fullManifest)
    {
        // Every missing required permission is logged, not just the first. Any one of them
        // disables the SDK.
        for (String permission : REQUIRED_PERMISSIONS)
        {
            if (!hasPermission(context, permission))
            {
                Feature.SDK.disable();
                DebugLog.error("Missing required permission: " + permission +
                        ". It's required to include the permission in your AndroidManifest file");
            }
        }

        // The Wi-Fi permissions are required only with fullManifest; otherwise their absence only
        // warns.
        if (!hasWifiStatePermission(context))
        {
            if (fullManifest)
            {
                DebugLog.error("Missing required permission: " + Manifest.permission.ACCESS_WIFI_STATE +
                        ". It's required to include the permission in your AndroidManifest file");
                Feature.SDK.disable();
            }
            else
            {
                DebugLog.warn("Missing optional permission: " + Manifest.permission.ACCESS_WIFI_STATE +
                        ". It's recommended to include the permission in your AndroidManifest file for better performance");
            }
        }

        if (!hasChangeWifiStatePermission(context))
        {
            if (fullManifest)
            {
                DebugLog.error("Missing required permission: " + Manifest.permission.CHANGE_WIFI_STATE +
                        ". It's required to include the permission in your AndroidManifest file");
                Feature.SDK.disable();
            }
            else
            {
                DebugLog.warn("Missing optional permission: " + Manifest.permission.CHANGE_WIFI_STATE +
                        ". It's recommended to include the permission in your AndroidManifest file for better performance");
            }
        }

        // From API 23 location is granted at runtime, so a missing grant there is not treated as a
        // manifest error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            // Either fine or coarse location is enough.
            if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                if (fullManifest)
                {
                    DebugLog.error("Missing optional permission: " + Manifest.permission.ACCESS_FINE_LOCATION + " | " +
                            Manifest.permission.ACCESS_COARSE_LOCATION + ". It's recommended to include either permission " +
                            "in your AndroidManifest file");
                    Feature.SDK.disable();
                }
                else
                {
                    DebugLog.warn("Missing optional permission: " + Manifest.permission.ACCESS_FINE_LOCATION + " | " +
                            Manifest.permission.ACCESS_COARSE_LOCATION + ". It's recommended to include either permission " +
                            "in your AndroidManifest file for better performance");
                }
            }
        }
    }

    public static boolean isSdkVersionSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isAdsRegistered(Context context)
    {
        return isRegistrationValid(ClientProviders.getCommunicationClient(context));
    }

    public static boolean isRegistrationValid(AppIdentifier registration)
    {
        // A null registration or an empty app id counts as unregistered.
        return registration != null && !isEmpty(registration.getAppId());
    }

    public static boolean isRegistrationValid(OAuthToken oAuthToken)
    {
        // Both the app id and the secret must be non-empty.
        return oAuthToken != null && !isEmpty(oAuthToken.getAppId()) && !isEmpty(oAuthToken.getAppSecret());
    }

    /**
     * Probes one class per library by name. Each missing library logs an error and disables the
     * SDK.
     */
    public static void checkLibraries()
    {
        try
        {
            Class.forName("android.support.v4.content.ContextCompat");
        }
        catch (ClassNotFoundException e)
        {
            DebugLog.error("Configuration error: Missing required library 'Android Support v4'");
            Feature.SDK.disable();
        }
        try
        {
            Class.forName("com.google.protobuf.GeneratedMessage");
        }
        catch (ClassNotFoundException e)
        {
            DebugLog.error("Configuration error: Missing required library 'Protocol Buffers'");
            Feature.SDK.disable();
        }
    }

    /**
     * Ensures the maps config id of this app is set before using any map service
     *
     * @param context the context
     */
    public static void checkMapsRegistration(Context context)
            throws LocationTimeoutException
    {
        checkMinSdkVersion();
        // Maps use the profile registration, while ads use the communication client.
        if (!isRegistrationValid(ClientProviders.getProfile(context)))
        {
            throw new LocationTimeoutException("You must register your application for maps before using this service");
        }
    }

    /**
     * Checks if the AdActivity is correctly registered on this application.
     * If it is not present, disable ads.
     *
     * @param context the context
     */
    public static void checkActivities(Context context, boolean fullManifest)
    {
        // With fullManifest false, the activity is not checked and ads stay enabled.
        if (fullManifest)
        {
            boolean adActivityOk = false;
            PackageManager pMgr = context.getPackageManager();
            PackageInfo packageInfo;

            try
            {
                packageInfo = pMgr.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                // A package without activities, or one that is not found, ends the check silently
                // without disabling ads.
                if (packageInfo.activities == null)
                {
                    return;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return;
            }

            for (ActivityInfo activity : packageInfo.activities)
            {
                String activityName = activity.name;
                // Matches the exact class name, so a declared subclass does not count.
                if (AdActivity.class.getName().equals(activityName))
                {
                    adActivityOk = true;
                    break;
                }
            }

            if (!adActivityOk)
            {
                Feature.ADS.disable();
                DebugLog.error("Missing required Activity: " + AdActivity.class.getName() +
                        ". Have you declared the AdActivity in your AndroidManifest file?");
            }
        }
    }

    /**
     * Validates whether the application is registered
     *
     * @param context the context
     * @return true if the application is NOT registered
     */
    public static boolean isNotRegistered(Context context)
    {
        // True only when neither the communication client nor the profile is registered; one valid
        // registration is enough.
        return !isRegistrationValid(ClientProviders.getCommunicationClient(context)) &&
                !isRegistrationValid(ClientProviders.getProfile(context));
    }

    /**
     * Tests whether a service is in the AndroidManifest.xml file
     *
     * @param context the application context
     * @return true when the service is declared
     */
    public static boolean hasNorneRaService(Context context)
    {
        // Explicit intent for NorneRaService; an empty list means the service is not declared.
        List<ResolveInfo> matches =
                context.getPackageManager()
                        .queryIntentServices(new Intent(context, NorneRaService.class),
                                PackageManager.MATCH_DEFAULT_ONLY);
        return matches.size() > 0;
    }

    public static boolean hasWifiStatePermission(Context context)
    {
        return hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
    }

    public static boolean hasChangeWifiStatePermission(Context context)
    {
        return hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE);
    }


    /**
     * Ensures the NorneRaReceiver is on the Manifest file
     *
     * @param context the context
     */
    public static boolean hasValidReceiver(Context context)
    {
        // Each failure path logs its own error. Returns true only when exactly one receiver
        // resolves to NorneRaReceiver itself.
        boolean errors = false;
        // Get the NorneRaReceiver
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(context, NorneRaReceiver.class),
                        PackageManager.GET_INTENT_FILTERS);

        // If there is not NorneRaReceiver, log an error though.
        if (receivers.size() == 0)
        {
            DebugLog.error("com.nornera.android.NorneRaReceiver receiver not found. " +
                    "Did you declared the NorneRaReceiver in your AndroidManifest file?");
            errors = true;
        }
        // There was 1, and it suits the requirements
        else if (receivers.size() == 1)
        {
            String receiverName = receivers.get(0).activityInfo.name;

            try
            {
                // A declared subclass loads fine but fails the equals check below.
                Class receiverClass = Class.forName(receiverName);
                if (!NorneRaReceiver.class.equals(receiverClass))
                {
                    DebugLog.error(receiverName + " must be of type com.nornera.android.NorneRaReceiver. " +
                            "Fix it and good luck!");
                    errors = true;
                }
            }
            catch (ClassNotFoundException e)
            {
                DebugLog.error(receiverName + " not found. " +
                        "Check the name of the NorneRaReceiver declared in your AndroidManifest file.");
                errors = true;
            }
        }
        // There's more than one receiver declared for the same intent
        else
        {
            DebugLog.error("There is more than one NorneRaReceiver declared in your AndroidManifest file for " +
                    "the same intent filter.");
            errors = true;
        }

        return !errors;
    }

    public static boolean hasVibratePermission(Context context)
    {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteExternalStoragePermission(Context context)
    {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
