/*
 * Gathers device, SDK, carrier, network and ad-identifier attributes in two forms. populateRequest
 * writes them straight into a protobuf DeviceInfo builder on every call. fillDeviceInfo builds a
 * JSON object once through the put helpers and merges that cached object into each caller's JSON.
 * The JSON is built under the class lock with double-checked locking on a volatile field, so
 * concurrent first callers build it only once, and the build must run off the main thread. Because
 * the snapshot is reused, its hour, timestamp, ad-id and connection values are those of the first
 * successful call for the rest of the process.
 */
package com.nornera.android.profile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nornera.android.log.LogUtils;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.util.ProfileProtos.DeviceInfo.Builder;
import com.nornera.android.util.JsonUtils;
import com.nornera.android.util.NetworkUtils;
import com.nornera.android.util.ProfileProtos.OsType;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.ScreenUtils;
import com.nornera.android.util.SdkState;
import com.nornera.android.util.SharedPrefsReader;
import com.nornera.android.util.TimeUtils;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{

    private static final String logTag = LogUtils.createTag(DeviceInfo.class);

    /**
     * Null until the first successful fillDeviceInfo; volatile so a fully built object is visible
     * to threads that skip the lock.
     */
    private static volatile JSONObject cachedInfo = null;

    public static void populateRequest(Context context, Builder requestBuilder)
    {
        requestBuilder.setOs(OsType.ANDROID);
        // The version name and code here duplicate those written by putSdkVersions, so both places
        // must change together.
        requestBuilder.setSdkVersion("2.2.0");
        requestBuilder.setSdkCode(20200);
        requestBuilder.setModel(DeviceProperties.model);
        requestBuilder.setManufacturer(DeviceProperties.manufacturer);
        requestBuilder.setDevice(DeviceProperties.device);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Each carrier list is added only when non-empty, leaving the repeated field untouched
        // otherwise.
        List<String> simIsoCodes = DeviceProperties.getSimCountryIsoList(tm);
        if (!Preconditions.isEmpty(simIsoCodes))
        {
            requestBuilder.addAllSimCountryIsoList(simIsoCodes);
        }
        List<String> networkIsoCodes = DeviceProperties.getNetworkCountryIsoList(tm);
        if (!Preconditions.isEmpty(networkIsoCodes))
        {
            requestBuilder.addAllNetCountryIsoList(networkIsoCodes);
        }
        List<String> simOperators = DeviceProperties.getSimOperatorList(tm);
        if (!Preconditions.isEmpty(simOperators))
        {
            requestBuilder.addAllSimOperatorList(simOperators);
        }
        List<String> networkOperators = DeviceProperties.getNetworkOperatorList(tm);
        if (!Preconditions.isEmpty(networkOperators))
        {
            requestBuilder.addAllNetOperatorList(networkOperators);
        }
        NetworkInfo activeNetwork = NetworkUtils.getActiveNetworkInfo(context);
        // Connection fields are written only for an active network that is connected or
        // connecting; the type, and for mobile the subtype, are sent as decimal strings of the
        // platform constants.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            requestBuilder.setConnection(String.valueOf(activeNetwork.getType()));
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                requestBuilder.setMobileConnectionType(String.valueOf(activeNetwork.getSubtype()));
            }
        }
        requestBuilder.setAppPackageName(context.getPackageName());
        requestBuilder.setDensityRatio(ScreenUtils.getDensity(context));
    }

    public static void fillDeviceInfo(Context context, JSONObject jsonObject)
            throws InvalidMappingException
    {
        // Unsynchronized fast path for the common case; the second null check inside the lock
        // stops a thread that waited from rebuilding.
        if (cachedInfo == null)
        {
            synchronized (DeviceInfo.class)
            {
                if (cachedInfo == null)
                {
                    try
                    {
                        // The check runs inside the lock before building, so the cache is only
                        // ever built off the main thread; once the cache is set, calls from any
                        // thread skip it.
                        Preconditions.checkNotOnMainThread(logTag);
                        JSONObject object = new JSONObject();
                        putHour(context, object);
                        putTimestamp(context, object);
                        putTimeZone(context, object);
                        putAppPackageName(context, object);
                        putSdkVersions(context, object);
                        putAdIds(context, object);
                        putDeviceModel(context, object);
                        putOsInfo(context, object);
                        putCarrierLists(context, object);
                        putConnection(context, object);
                        putActivityType(context, object);
                        putDevFlag(context, object);
                        // Assigned only after every helper has succeeded, so a JSONException
                        // leaves the cache null and the next call tries again.
                        cachedInfo = object;
                    }
                    catch (JSONException e)
                    {
                        throw new InvalidMappingException(
                                e.getMessage(), e);
                    }
                }
            }
        }
        // Runs on every call, whether the cache was just built or already existed.
        JsonUtils.mergeJson(jsonObject, cachedInfo);
    }

    public static void putTimeZone(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.put("tz", TimeZone.getDefault().getID());
    }

    public static void putTimestamp(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.put("ts", System.currentTimeMillis());
    }

    public static void putHour(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.put("hour", TimeUtils.getHourOfDay());
    }

    public static void putAppPackageName(Context context, JSONObject jsonObject)
            throws JSONException
    {
        // putOpt does nothing for a null value, so a null package name leaves the key absent.
        jsonObject.putOpt("app_package_name", context.getPackageName());
    }

    public static void putSdkVersions(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.putOpt("sdk_version", "2.2.0");
        jsonObject.putOpt("sdk_code", 20200);
        jsonObject.putOpt("sdk_code_version", 20200);
    }

    public static void putOsInfo(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.put("os", "android");
        jsonObject.put("os_version", DeviceProperties.osVersion);
    }

    public static void putDeviceModel(Context context, JSONObject jsonObject)
            throws JSONException
    {
        jsonObject.put("model", DeviceProperties.model);
        jsonObject.put("manufacturer", DeviceProperties.manufacturer);
        jsonObject.put("device", DeviceProperties.device);
        // The same density value that populateRequest sends as density_ratio in the protobuf.
        jsonObject.put("density_ratio", ScreenUtils.getDensity(context));
    }

    public static void putAdIds(Context context, JSONObject jsonObject)
            throws JSONException
    {
        // A non-null Google id fills both mad_id and google_aid, plus the tracking flag; otherwise
        // only mad_id is written, from getMadId.
        String googleAid = DeviceProperties.getGoogleAdId(context);
        if (googleAid != null)
        {
            jsonObject.put("mad_id", googleAid);
            jsonObject.put("google_aid", googleAid);
            jsonObject.put("ad_tracking_enabled", DeviceProperties.isAdTrackingEnabled(context));
        }
        else
        {
            // In the Android org.json, put with a null value removes the key, so a null from
            // getMadId leaves mad_id absent.
            jsonObject.put("mad_id", DeviceProperties.getMadId(context));
        }
    }

    public static void putCarrierLists(Context context, JSONObject jsonObject)
            throws JSONException
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<String> simIsoCodes = DeviceProperties.getSimCountryIsoList(tm);
        if (!Preconditions.isEmpty(simIsoCodes))
        {
            // Lists are wrapped in JSONArray and written only when non-empty, mirroring
            // populateRequest.
            jsonObject.put("sim_country_iso_list", new JSONArray(simIsoCodes));
        }
        List<String> networkIsoCodes = DeviceProperties.getNetworkCountryIsoList(tm);
        if (!Preconditions.isEmpty(networkIsoCodes))
        {
            jsonObject.put("net_country_iso_list", new JSONArray(networkIsoCodes));
        }
        List<String> simOperators = DeviceProperties.getSimOperatorList(tm);
        if (!Preconditions.isEmpty(simOperators))
        {
            jsonObject.put("sim_operator_list", new JSONArray(simOperators));
        }
        List<String> networkOperators = DeviceProperties.getNetworkOperatorList(tm);
        if (!Preconditions.isEmpty(networkOperators))
        {
            jsonObject.put("net_operator_list", new JSONArray(networkOperators));
        }
    }

    public static void putConnection(Context context, JSONObject jsonObject)
            throws JSONException
    {
        NetworkInfo activeNetwork = NetworkUtils.getActiveNetworkInfo(context);
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            jsonObject.put("con", String.valueOf(activeNetwork.getType()));
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                jsonObject.put("mob_con_type",
                        String.valueOf(activeNetwork.getSubtype()));
            }
        }
    }

    public static void putActivityType(Context context, JSONObject jsonObject)
            throws JSONException
    {
        // Negative stored values omit the key; zero and above are written unchanged.
        int detectedActivity = SharedPrefsReader.getStoredInt(context);
        if (detectedActivity >= 0)
        {
            jsonObject.put("activity_type", detectedActivity);
        }
    }

    public static void putDevFlag(Context context, JSONObject jsonObject)
            throws JSONException
    {
        // dev is written only as true; outside development the key is absent rather than false.
        if (SdkState.isDevelopmentEnvironment(context))
        {
            jsonObject.put("dev", true);
        }
    }

}
