package com.nornera.android.util;

import android.os.SystemClock;

import com.nornera.android.models.LocationResult;

/**
 * Utility that helps determining if the location reading was
 * different to previous ones or enough time has passed
 * to warrant processing of the received reading.
 */
class LocationChangeThrottle
{

    private final long minIntervalMillis;
    private long lastUpdateTime;

    public LocationChangeThrottle(long minIntervalMillis)
    {
        this.minIntervalMillis = minIntervalMillis;
    }

    /**
     * Determine if the location reading should be propagated
     *
     * @param newReading     The new reading object
     * @param previousOrNull The previous valid reading.
     * @return true if propagation should be performed. false otherwise.
     */
    public boolean updateIfNeeded(LocationResult newReading, LocationResult previousOrNull)
    {
        if (needsUpdate(newReading, previousOrNull)) {
            // elapsedRealtime does not jump when the wall clock is changed; only accepted readings
            // restart the interval.
            lastUpdateTime = SystemClock.elapsedRealtime();
            return true;
        }

        return false;
    }

    /**
     * Determine if the location reading should be propagated without updating the internal state
     *
     * @param newReading     The new reading object
     * @param previousOrNull The previous valid reading.
     * @return true if propagation should be performed. false otherwise.
     */
    public boolean needsUpdate(LocationResult newReading, LocationResult previousOrNull)
    {

        // Coordinates are compared with equals, so any change at all counts as a move, with no
        // distance tolerance. Losing a location, an address or success never triggers an update by
        // itself.
        return previousOrNull == null ||                                    // If there is no previous reading
                (newReading.hasLocation() &&                                // If we have a new location reading
                        (!previousOrNull.hasLocation() ||                   //      but it wasn't in the previous one
                                !newReading.getLatitude().equals(previousOrNull.getLatitude()) ||
                                !newReading.getLongitude().equals(previousOrNull.getLongitude()))) || // or the reading changed
                (newReading.hasAddress() && !previousOrNull.hasAddress()) || // or we have a new address reading.
                (newReading.isSuccessful() && !previousOrNull.isSuccessful()) || // or the new reading succeeded where the previous did not
                TimeUtils.hasElapsed(lastUpdateTime, minIntervalMillis); // or the minimum interval has elapsed.
    }

}
