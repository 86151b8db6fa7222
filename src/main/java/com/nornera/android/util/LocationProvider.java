/*
 * Base for location providers, typed by listener. Subclasses must deliver errors and locations
 * themselves. They may override the default availability check, the priority (COARSE), the
 * success-on-empty rule (true) and the extras (null).
 */
package com.nornera.android.util;

import android.os.Bundle;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.BaseLocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationReading;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationStatus;

public abstract class LocationProvider<T extends BaseLocationListener> {

    public abstract void notifyError(T listener, LocationError error, final LocationReadingMap readings);

    public abstract void notifyLocation(final T listener, final LocationStatus status, final LocationReadingMap readings, final Location location);


    public LocationError checkAvailability(LocationStatus status, LocationReadingMap readings) {
        LocationReading lr1 = readings.getReading(LocationReading.LocationProvider.UBEE_LOCATION);
        LocationReading lr2 = readings.getReading(LocationReading.LocationProvider.NETWORK);
        LocationReading lr3 = readings.getReading(LocationReading.LocationProvider.UBEE_SERVICE);
        // Reports an error only when neither fine nor coarse location is available. The checks
        // then run in this order: service forced, location enabled, network forced, each mapped to
        // its own error, with UNAVAILABLE as the fallback. A null result means available.
        if (!status.isFineAvailable() && !status.isCoarseAvailable()) {
            if (!lr3.isForced()){
                return LocationError.UNAVAILABLE;
            }
            if (!lr1.isEnabled()) {
                return LocationError.UNAUTHORIZED;
            }
            if (!lr2.isForced()) {
                return LocationError.NETWORK_UNAVAILABLE;
            }

            return LocationError.UNAVAILABLE;
        }
        return null;
    }

    public LocationAccuracy getPriority() {
        return LocationAccuracy.COARSE;
    }

    public boolean isSuccessOnEmpty() {
        return true;
    }

    public Bundle getExtras() {
        return null;
    }
}
