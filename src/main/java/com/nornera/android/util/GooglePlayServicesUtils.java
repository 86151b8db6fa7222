/*
 * Probes Google Play Services at runtime through reflection and caches the results in static
 * fields, where null means not yet computed. isGooglePlayServicesAvailable gates every class
 * check: isClassAvailable looks a class up by name only after that probe succeeds, and the
 * advertising id and limit-ad-tracking lookups go through it before calling AdvertisingIdClient.
 * The stateful lookups are synchronized on the class, so each cached value is computed on its
 * first call and then shared by all callers. Failures are logged as warnings and turned into false
 * or null rather than thrown.
 */
package com.nornera.android.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.nornera.android.log.DebugLog;
import com.nornera.android.log.LogUtils;

public final class GooglePlayServicesUtils
{

    private static final String TAG = LogUtils.createTag(GooglePlayServicesUtils.class);

    /**
     * Set by getAdvertisingId, and stays null if the lookup failed.
     */
    private static String advertisingId;
    /**
     * Becomes non-null once getAdvertisingId has tried. After that the stored id is returned
     * without a retry, even when it is empty.
     */
    private static Boolean advertisingIdFetched;
    /**
     * Null until the first probe. Afterwards it is true only when the probe returned code 0.
     */
    private static Boolean playServicesAvailable;
    /**
     * Null until first asked. A missing client or a failed lookup leaves it false.
     */
    private static Boolean limitAdTracking;

    private static boolean isClassAvailable(Context context, String className)
    {
        // Play Services availability gates the class lookup, so a class that is present still
        // yields false when the probe failed.
        if (isGooglePlayServicesAvailable(context))
        {
            try
            {
                Class<?> clazz = Class.forName(className);
                // forName either returns a class or throws, so this is true whenever the lookup
                // succeeds.
                return clazz != null;
            }
            catch (ClassNotFoundException e)
            {
                return false;
            }
        }
        return false;
    }

    public static synchronized boolean isGeofenceAvailable(Context context)
    {
        return isClassAvailable(context, "com.google.android.gms.location.Geofence");
    }

    private static synchronized boolean hasAdvertisingIdClient(Context context)
    {
        return isClassAvailable(context, "com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }

    /**
     * Maps a ConnectionResult code to a readable label for warning messages. Unknown codes give an
     * empty string, which isGooglePlayServicesAvailable uses to leave the label out.
     */
    public static String getErrorMessage(int code)
    {
        String message;

        switch (code)
        {
            case ConnectionResult.SERVICE_MISSING:
                message = "Service Missing";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Service Version Update Required";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Service Disabled";
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                message = "Sign in Required";
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                message = "Invalid Account";
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                message = "Resolution Required";
                break;
            case ConnectionResult.NETWORK_ERROR:
                message = "Network Error";
                break;
            case ConnectionResult.INTERNAL_ERROR:
                message = "Internal Error";
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = "Service Invalid";
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                message = "Developer error";
                break;
            case ConnectionResult.LICENSE_CHECK_FAILED:
                message = "License check failed";
                break;
            case ConnectionResult.CANCELED:
                message = "Canceled";
                break;
            case ConnectionResult.TIMEOUT:
                message = "Timeout";
                break;
            case ConnectionResult.INTERRUPTED:
                message = "Interrupted";
                break;
            case ConnectionResult.API_UNAVAILABLE:
                message = "API Unavailable";
                break;
            case ConnectionResult.SIGN_IN_FAILED:
                message = "Sign in Failed";
                break;
            case ConnectionResult.SERVICE_UPDATING:
                message = "Service Updating";
                break;
            default:
                message = "";
                break;
        }

        return message;
    }

    public static synchronized boolean isGooglePlayServicesAvailable(Context context)
    {

        if (playServicesAvailable == null)
        {
            // The probe runs only on the first call, after the checkNotOnMainThread check.
            ManifestValidator.checkNotOnMainThread("GooglePlayServices isAvailable");
            Integer errorCode = null;
            try
            {
                // Calls the static GooglePlayServicesUtil.isGooglePlayServicesAvailable(Context)
                // by name, so this class loads even without the Play Services library. A missing
                // class or a failing call lands in the catch.
                Object error =
                        new MethodInvoker(null, "isGooglePlayServicesAvailable")
                                .setStaticClass(Class.forName("com.google.android.gms.common.GooglePlayServicesUtil"))
                                .addParam(Context.class, context)
                                .invoke();

                if (error != null)
                {
                    errorCode = (Integer) error;
                    // Code 0 means available. For example, SERVICE_MISSING sets the flag to false
                    // and keeps the code for the warning below.
                    playServicesAvailable = errorCode == 0;
                }
            }
            catch (Exception ignore)
            {
                playServicesAvailable = false;
            }
            finally
            {
                // A null result from the invoker reaches here with the flag still null, so it is
                // forced to false.
                if (playServicesAvailable == null)
                {
                    playServicesAvailable = false;
                }

                if (!playServicesAvailable)
                {
                    // No error code means the call never returned one, because it either threw or
                    // gave null, so the warning points at the missing dependency.
                    if (errorCode != null)
                    {
                        String errorMessage = getErrorMessage(errorCode);
                        if (errorMessage.length() > 0)
                        {
                            DebugLog.warn("GooglePlayServices access error. GooglePlayServices isAvailable returned error code: " + errorCode + " (" + errorMessage + ")");
                        }
                        else
                        {
                            DebugLog.warn("GooglePlayServices access error. GooglePlayServices isAvailable returned error code: " + errorCode);
                        }
                    }
                    else
                    {
                        DebugLog.warn("GooglePlayServices access error. Did you add the 'com.google.android.gms:play-services' dependency?");
                    }
                }
            }
        }

        return playServicesAvailable;
    }

    public static synchronized String getAdvertisingId(Context context)
    {
        // The lookup runs once. Later calls return the stored id even if it is null.
        if (advertisingIdFetched == null)
        {
            //lets try to fetch the advertising id from GMS
            if (hasAdvertisingIdClient(context))
            {
                try
                {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
                catch (Exception e)
                {
                    DebugLog.warn("GooglePlayServices access error: Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo()");
                }
            }

            // The flag records whether a non-empty id was obtained, but either value is non-null,
            // so no second attempt is made.
            advertisingIdFetched = !Preconditions.isEmpty(advertisingId);
        }

        return advertisingId;
    }

    public static synchronized boolean isLimitAdTrackingEnabled2(Context context)
    {
        // Fetches the advertising id info again here instead of reusing what getAdvertisingId
        // stored.
        if (limitAdTracking == null)
        {
            if (hasAdvertisingIdClient(context))
            {
                try
                {
                    limitAdTracking = AdvertisingIdClient.getAdvertisingIdInfo(context)
                            .isLimitAdTrackingEnabled();
                }
                catch (Exception e)
                {
                    DebugLog.warn("GooglePlayServices access error: Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo()");
                }
            }

            // A missing client or a thrown exception leaves the flag null, so false is cached as
            // the default.
            if (limitAdTracking == null)
            {
                limitAdTracking = false;
            }
        }

        return limitAdTracking;
    }
}
