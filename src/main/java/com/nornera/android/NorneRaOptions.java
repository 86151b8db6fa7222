package com.nornera.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.SharedPreferencesCompat;
import com.nornera.android.profile.DeviceProperties;

/**
 * Holds the configuration used by NorneRa API, persisted in SharedPreferences.
 * 
 * <p>
 * Example:
 * </p>
 * 
 * <pre>
 * {@code
 * NorneRaOptions options = NorneRaOptions.getInstance(context);
 * options.setMapsKey("YOUR_ID", "ASSOCIATED_API_KEY");
 * options.setAdsKey("YOUR_API_KEY");
 * NorneRa.init(context, options);
 * }
 * </pre>
 */
 @SuppressLint("CommitPrefEdits")
public final class NorneRaOptions
{

//==============================================================================================
// Polices
//==============================================================================================

    private static final long CACHE_SIZE_DEFAULT = 10 * 1024 * 1024;

//==============================================================================================
// Constants
//==============================================================================================

    private static final String PREFS_NAME = "in.ubee.api.UbeeOptios";

    /**
     * Every key is prefixed with the preferences file name. Changing PREFS_NAME or any suffix
     * leaves earlier stored values unreachable.
     */
    private static final String PREFS_ADS_KEY = PREFS_NAME + "#ADS_KEY";

    private static final String PREFS_CACHE_SIZE = PREFS_NAME + "#CACHE_SIZE";

    private static final String PREFS_DEVELOPMENT_ENABLED = PREFS_NAME + "#DEVELOPMENT";

    private static final String PREFS_LOGS_ENABLED = PREFS_NAME + "#LOGS_ENABLED";

    private static final String PREFS_MAPS_KEY = PREFS_NAME + "#MAPS_KEY";

    private static final String PREFS_MAPS_SECRET = PREFS_NAME + "#MAPS_SECRET";

//==============================================================================================
// Static Fields
//==============================================================================================

    /** Variable to hold the singleton instance of this class **/
    private static NorneRaOptions sInstance;

//==============================================================================================
// Private Fields
//==============================================================================================

    private final Context mContext;

//==============================================================================================
// Constructor
//==============================================================================================

    private NorneRaOptions(Context context, boolean clear)
    {
        // The singleton keeps only the application context. The instance holds no option values
        // itself; every getter reads the preferences afresh.
        mContext = context.getApplicationContext();
        if (clear)
        {
            // The wipe goes through SharedPreferencesCompat.apply, unlike clear(), which commits
            // and reports the result.
            SharedPreferencesCompat.apply(getPrefs().edit().clear());
        }
    }

//==============================================================================================
// Private Methods
//==============================================================================================

    private boolean getBoolean(String key, boolean defValue)
    {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Retrieve the singleton instance of this class, creating it the first time this method is called.
     *
     * @param context a valid Android Context. You can pass an Activity instance.
     * @return a {@link NorneRaOptions} instance with the last set configuration.
     */
    public static synchronized NorneRaOptions getInstance(Context context)
    {
        // Created lazily and never cleared here. The method is synchronized on the class together
        // with newInstance.
        if (sInstance == null)
        {
            sInstance = new NorneRaOptions(context, false);
        }

        return sInstance;
    }

    private long getLong(String key, long defVale)
    {
        return getPrefs().getLong(key, defVale);
    }

    private SharedPreferences getPrefs()
    {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defVale)
    {
        return getPrefs().getString(key, defVale);
    }

    /**
     * Creates a new instance of this class, clearing the stored configuration.
     *
     * @param context a valid {@link Context}. You can pass an Activity instance.
     * @return {@link NorneRaOptions} instance with a new configuration.
     */
    public static synchronized NorneRaOptions newInstance(Context context)
    {
        // Replaces the singleton and wipes all stored options. Older references keep working
        // because they read the same preferences file.
        sInstance = new NorneRaOptions(context, true);
        return sInstance;
    }


    private void put(String key, long value)
    {
        SharedPreferencesCompat.apply(getPrefs().edit().putLong(key, value));
    }

    private void put(String key, String value)
    {
        SharedPreferencesCompat.apply(getPrefs().edit().putString(key, value));
    }

    private void put(String key, boolean value)
    {
        SharedPreferencesCompat.apply(getPrefs().edit().putBoolean(key, value));
    }

//==============================================================================================
// Public Methods
//==============================================================================================

    /**
     * Resets and clears all configurations passed so far. Returns the SharedPreferences
     * commit operation for immediate effect.
     *
     * @return true if the value was successfully written to persistent storage
     */
    public boolean clear()
    {
        // A synchronous commit. It returns false if the write to storage failed.
        return getPrefs().edit().clear().commit();
    }

    /**
     * Returns the NorneRa Ads key supplied by {@link #setAdsKey(String)}.
     *
     * @return  the NorneRa Ads key supplied by {@link #setAdsKey(String)}.
     */
    public String getAdsKey() {
        // Returns null until a key is set. Setting null removes the entry, because
        // SharedPreferences treats a null string as a removal.
        return getPrefs().getString(PREFS_ADS_KEY, null);
    }

    /**
     * Returns the maximum cache size, in bytes.
     * @return  the maximum cache size, in bytes. Defaults to 10MB
     * {@link NorneRaOptions#CACHE_SIZE_DEFAULT}.
     */
    public long getCacheSize()
    {
        // The default 10 * 1024 * 1024 is 10,485,760 bytes.
        return getLong(PREFS_CACHE_SIZE, CACHE_SIZE_DEFAULT);
    }

    /**
     * Returns the NorneRa LBS client key supplied by the method {@link #setMapsKey(String, String)}.
     *
     * @return  the NorneRa LBS client key supplied by the method {@link #setMapsKey(String, String)}.
     */
    public String getMapsKey() {
        return getString(PREFS_MAPS_KEY, null);
    }

    /**
     * Returns the NorneRa LBS client secret supplied by the method {@link #setMapsKey(String, String)}.
     *
     * @return the NorneRa LBS client secret supplied by the method {@link #setMapsKey(String, String)}.
     */
    public String getMapsSecret() {
        return getString(PREFS_MAPS_SECRET, null);
    }


    /**
     * Returns the development mode for this app.
     * @return  development mode for this app.
     */
    public boolean isDevelopmentEnvironment()
    {
        return getBoolean(PREFS_DEVELOPMENT_ENABLED, false);
    }

    /**
     * Returns the log enabled state.
     * @return  the log enabled state.
     */
    public boolean isLogEnabled()
    {
        // Logs default to enabled, while the development flag defaults to false.
        return getBoolean(PREFS_LOGS_ENABLED, true);
    }

    /**
     * Sets the NorneRa Ads key to be used in ads API calls.
     * @param adsKey the NorneRa Ads key.
     */
    public void setAdsKey(String adsKey)
    {
        put(PREFS_ADS_KEY, adsKey);
    }

    /**
     * Sets the maximum cache size, in bytes.
     * @param cacheSize the maximum cache size, in bytes.
     **/
    public void setCacheSize(long cacheSize)
    {
        put(PREFS_CACHE_SIZE, cacheSize);
    }

    /**
     * Sets the NorneRa development environment flag.
     *
     * @param enabled true to enable development environment, false to disable and set to production.
     * @deprecated
     */
    @Deprecated
    public void setDevelopmentEnvironment(boolean enabled)
    {
        put(PREFS_DEVELOPMENT_ENABLED, enabled);
    }

    /**
     * Sets the logs enabled flag for this application. Pass true to enable logs and false
     * to disable. If not set, default value is true.
     *
     * @param enabled become log messages enabled/disabled
     */
    public void setLogEnabled(boolean enabled)
    {
        put(PREFS_LOGS_ENABLED, enabled);
    }

    /**
     * Sets the NorneRa LBS client key and client secret.
     *
     * @param lbsKey the NorneRa LBS client key.
     * @param lbsSecret the NorneRa LBS client secret.
     */
    public void setMapsKey(String lbsKey, String lbsSecret)
    {
        // Key and secret are stored in two separate edits rather than one.
        put (PREFS_MAPS_KEY, lbsKey);
        put (PREFS_MAPS_SECRET, lbsSecret);
    }

    /**
     * Enables the development environment if this device's id is in the given list, disables it otherwise.
     *
     * @param deviceIds A list of device ids.
     */
    public void setDevelopmentDevices(String ... deviceIds)
    {
        boolean dev = false;
        // A null or empty device id, or a null array, leaves dev false.
        String deviceId = DeviceProperties.getDeviceId(mContext);

        if (!ManifestValidator.isEmpty(deviceId) && deviceIds != null)
        {
            for (String id : deviceIds)
            {
                // Calling equals on the device id means null entries in the array simply do not
                // match.
                if (deviceId.equals(id))
                {
                    dev = true;
                    break;
                }
            }
        }

        // Always written, so a call with no matching id turns the development flag off even if
        // setDevelopmentEnvironment(true) was used.
        SharedPreferencesCompat.apply(getPrefs().edit().putBoolean(PREFS_DEVELOPMENT_ENABLED, dev));
    }

}
