/*
 * Keeps process-wide scheduling state in static fields: the consecutive failure count, the last
 * approved scan time and the last successful location time. onLocationReceived updates the failure
 * count and the location time. shouldScan reads both times and records the scan time when it
 * approves. The interval getters switch to a longer after-failures interval once failures exceed a
 * configured threshold. resetScanState zeroes all three fields.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.log.LogUtils;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationResult;

public final class ScanScheduler
{

    private static final String TAG = LogUtils.createTag(ScanScheduler.class);
    /**
     * Counts consecutive unsuccessful location results; a success resets it to 0.
     */
    private static int failureCount;
    /**
     * Wall-clock millis of the last scan approved by shouldScan; 0 means none yet.
     */
    private static long lastScanTime;
    /**
     * Timestamp of the last successful LocationResult, compared with System.currentTimeMillis in
     * shouldScan.
     */
    private static long lastLocationTime;

    private ScanScheduler()
    {
        // don't instantiate
    }

    public static long getLastScanTime()
    {
        return lastScanTime;
    }

    /**
     * Validates time interval between scans and GPS lookup considering failures
     *
     * @param context      The application context
     * @param locationType The GPS intended accuracy
     * @return The validated time interval in milliseconds
     */
    public static long getScanIntervalTime(Context context, LocationAccuracy locationType)
    {
        long result = 0L;

        LocationConfig locationConfig = ConfigManager.getLocationConfig(context);
        ScanConfig scanConfig = ConfigManager.getScanConfig(context);

        // CROWDSOURCING is exempt from the failure back-off and always gets the fine scan
        // interval. Example: with a threshold of 3, the fourth consecutive failure makes COARSE or
        // FINE return the after-failures interval.
        if (locationType != LocationAccuracy.CROWDSOURCING && getFailureCount() > locationConfig.getFailureThreshold()) {
            result = locationConfig.getLocationIntervalAfterFailures();
        } else {

            // A null accuracy is treated as COARSE and gets the coarse interval.
            if (locationType == null) {
                locationType = LocationAccuracy.COARSE;
            }

            switch (locationType) {
                case FINE:
                case SMART_TRACKING:
                case CROWDSOURCING:
                    String message = "getScanIntervalTime: high frequency LocationType: " + locationType;
                    result = scanConfig.getFineLocationScanInterval();
                    break;

                default:
                    message = "getScanIntervalTime: low frequency LocationType: "
                            + locationConfig;
                    result = scanConfig.getCoarseLocationScanInterval();
                    break;
            }
        }

        return result;
    }

    public static void onLocationReceived(LocationResult location, LocationReadingMap locationReadings)
    {
        // A success clears the failure streak and each failure adds one, which drives the back-off
        // in both interval getters.
        if (location.isSuccessful()) {
            failureCount = 0;
            lastLocationTime = location.getTimestamp();
        } else {
            failureCount++;
        }
    }

    /**
     * Verify if new WiFi scan should be performed
     *
     * @param context The application context
     * @return True if a new WiFi scan should be performed
     */
    public static boolean shouldScan(Context context)
    {
        ScanConfig scanConfig = ConfigManager.getScanConfig(context);

        // With neither GPS nor network provider enabled, no scan is approved and lastScanTime is
        // left untouched.
        if (!scanConfig.isGpsProviderEnabled() && !scanConfig
                .isNetworkProviderEnabled()) {
            return false;
        }

        long timeSinceLastLocation = System.currentTimeMillis() - getLastLocationTime();
        long timeSinceLastScan = System.currentTimeMillis() - getLastScanTime();

        // The first call after start or reset always scans. After that, both the last location and
        // the last scan must be at least the GPS scan interval old. Example: with a 30000 ms
        // interval, a location 40 s ago and a scan 20 s ago give false.
        boolean scan = (getLastScanTime() == 0
                || (timeSinceLastLocation >= scanConfig.getGpsScanInterval() &&
                timeSinceLastScan >= scanConfig.getGpsScanInterval()));
        if (scan) {
            // Recording the time here makes each approval claim the slot, so with a positive
            // interval an immediate second call returns false.
            lastScanTime = System.currentTimeMillis();
        }
        return scan;
    }

    public static int getFailureCount()
    {
        return failureCount;
    }

    /**
     * Validates time interval between Location requests considering LocationType or failure
     *
     * @param context      The application context
     * @param locationType The GPS intended accuracy
     * @return The validated time interval in milliseconds
     */
    public static long getLocationWaitTime(Context context, LocationAccuracy locationType)
    {
        long result = 0L;

        LocationConfig locationConfig = ConfigManager.getLocationConfig(context);

        // Unlike the scan interval, the failure back-off here applies to every accuracy,
        // CROWDSOURCING included.
        if (getFailureCount() > locationConfig.getFailureThreshold()) {
            result = locationConfig.getLocationIntervalAfterFailures();
        } else {

            if (locationType == null) {
                locationType = LocationAccuracy.COARSE;
            }

            // Only FINE and SMART_TRACKING use the fine request interval; CROWDSOURCING,
            // POWER_SAVING and COARSE use the coarse one.
            switch (locationType) {
                case FINE:
                case SMART_TRACKING:
                    String message = "getLocationWaitTime high frequency: LocationType " + locationType;
                    result = locationConfig.getFineLocationRequestInterval();
                    break;
                default:
                    message = "getLocationWaitTime low frequency: LocationType " +
                            locationType;
                    result = locationConfig.getCoarseLocationRequestInterval();
                    break;
            }
        }

        return result;
    }

    public static long getLastLocationTime()
    {
        return lastLocationTime;
    }

    /**
     * Reset scanning policy restrictions
     */
    public static void resetScanState()
    {
        lastLocationTime = 0L;
        lastScanTime = 0L;
        failureCount = 0;
    }
}
