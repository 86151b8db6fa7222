package com.nornera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornera.android.log.LogUtils;
import com.nornera.android.models.LocationResult;
import com.nornera.android.models.exceptions.InvalidMappingException;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location caching mechanism to hold the last received {@link LocationResult} and provide it to
 * newly created requests.
 */
public final class LocationCacheManager
{

    static final String TAG = LogUtils.createTag(LocationCacheManager.class);
    private static final long CACHE_EXPIRATION_MILLIS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Process-wide singleton created lazily by getInstance; its state is shared by all callers.
     */
    private static LocationCacheManager instance;

    private final Context appContext;

    private LocationResult cachedReading;
    private LocationResult lastReceived;
    private LocationChangeThrottle throttle;

    private LocationCacheManager(Context context)
    {

        // Keeps the application context, not the caller's context.
        appContext = context.getApplicationContext();
        // The throttle uses the 15 second expiration as its minimum interval between accepted
        // readings.
        throttle = new LocationChangeThrottle(CACHE_EXPIRATION_MILLIS);

        loadCachedReading();
    }

    /**
     * @param context The Application Context.
     * @return Returns the cached Location and address.
     */
    public static LocationResult getCachedReading(Context context)
    {

        return getInstance(context).cachedReading;
    }

    /**
     * Loads the cached {@link LocationResult} object from Shared preferences
     */
    private void loadCachedReading()
    {

        if (cachedReading == null) {
            final String json = getPreferences(this.appContext)
                    .getString("in.ubee.LOCATION_RESULT_KEY", null);

            LocationResult reading = null;
            if (json != null) {
                try {
                    // An unreadable stored value is ignored and an empty LocationResult is used
                    // instead.
                    reading = new LocationResult(new JSONObject(json));
                }
                catch (InvalidMappingException | JSONException e) {
                    // nothing to do;
                }
            }

            // when first created, there is no last received value.
            cachedReading = (reading != null) ? reading : new LocationResult();
            // lastReceived starts equal to the loaded reading, so the first saved reading is
            // compared against it.
            lastReceived = cachedReading;
        }
    }

    /**
     * Persist a new received {@link LocationResult}
     *
     * @param context The Application Context.
     * @param reading The new location and address reading to persist.
     */
    public static void saveReading(Context context, LocationResult reading)
    {

        // A null reading is ignored and leaves lastReceived unchanged.
        if (reading != null) {

            final LocationCacheManager instance = getInstance(context);

            // Readings the throttle rejects are neither merged nor persisted, yet still become
            // lastReceived below.
            if (instance.throttle.updateIfNeeded(reading, instance.lastReceived)) {

                // Builds a fresh result: old location and address first, then the new reading's
                // overwrite them, so a reading without an address keeps the previous one.
                LocationResult cachedReading = new LocationResult();
                if (instance.cachedReading == null) {
                    cachedReading = reading;
                } else {

                    if (instance.cachedReading.hasLocation()) {
                        instance.cachedReading.copyLocationTo(cachedReading);
                    }

                    if (instance.cachedReading.hasAddress()) {
                        instance.cachedReading.copyAddressTo(cachedReading);
                    }

                    if (reading.hasLocation()) {
                        reading.copyLocationTo(cachedReading);
                    }

                    if (reading.hasAddress()) {
                        reading.copyAddressTo(cachedReading);
                    }

                    instance.cachedReading = cachedReading;
                }

                // Only valid merged results are written; apply writes to preferences
                // asynchronously.
                if (cachedReading.isValid()) {
                    getPreferences(instance.appContext).edit()
                            .putString("in.ubee.LOCATION_RESULT_KEY",
                                    cachedReading.parseToJSON().toString())
                            .apply();
                }
            }

            // keep track of last received value.
            instance.lastReceived = reading;
        }
    }

    /**
     * @param context The Application Context.
     * @return Returns the singleton instance of the cache.
     */
    private static synchronized LocationCacheManager getInstance(Context context)
    {

        if (instance == null) {
            instance = new LocationCacheManager(context);
        }

        return instance;
    }

    /**
     * @param context The Application Context.
     * @return Returns the cache preferences.
     */
    private static SharedPreferences getPreferences(Context context)
    {

        return context.getSharedPreferences("in.ubee.LocationCacheManager", Context.MODE_PRIVATE);
    }

}
