/*
 * Fine-priority provider. It replaces the base availability check so that only a lack of fine
 * location counts as an error, and it turns off success on an empty result. Errors and locations
 * are handed to the LocationListener through MainThreadExecutor.post. The order of the checks in
 * checkAvailability decides which error is reported when several readings fail.
 */
package com.nornera.android.util;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationReading;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationStatus;

public class FineLocationProvider extends LocationProvider<LocationListener> {

    @Override
    public LocationAccuracy getPriority() {
        return LocationAccuracy.FINE;
    }

    @Override
    public LocationError checkAvailability(LocationStatus status, LocationReadingMap readings) {
        LocationReading lr1 = readings.getReading(LocationReading.LocationProvider.UBEE_LOCATION);
        LocationReading lr5 = readings.getReading(LocationReading.LocationProvider.WIFI);
        LocationReading lr4 = readings.getReading(LocationReading.LocationProvider.NETWORK);

        LocationReading lr3 = readings.getReading(LocationReading.LocationProvider.UBEE_SERVICE);
        // A null return means fine location is available. Otherwise the first failing check picks
        // the error: service not forced gives UNAVAILABLE, then WiFi not forced, then network not
        // forced, then location reading not enabled. If every check passes, UNAVAILABLE is still
        // returned.
        if (!status.isFineAvailable()) {
            if (!lr3.isForced()){
                return LocationError.UNAVAILABLE;
            }
            if (!lr5.isForced()){
                return LocationError.WIFI_UNAVAILABLE;
            }
            if (!lr4.isForced()) {
                return LocationError.NETWORK_UNAVAILABLE;
            }
            if (!lr1.isEnabled()) {
                return LocationError.UNAUTHORIZED;
            }
            if (!lr1.isForced()) {
                return LocationError.UNAVAILABLE;
            }
            return LocationError.UNAVAILABLE;
        }
        return null;
    }

    /**
     * False, unlike the base class, so an empty result does not count as success for fine
     * requests.
     */
    @Override
    public boolean isSuccessOnEmpty() {
        return false;
    }

    @Override
    public void notifyError(final LocationListener listener, final LocationError error, final LocationReadingMap readings) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run()
            {
                listener.onLocationError(error);
            }
        });
    }


    @Override
    public void notifyLocation(final LocationListener listener, final LocationStatus status, final LocationReadingMap readings, final Location location) {

        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run()
            {
                listener.onLocationReceived(location);
            }
        });
    }

}
