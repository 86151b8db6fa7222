/*
 * Coarse-priority provider: it keeps the base availability check and success-on-empty rule, and
 * hands errors and locations to the LocationListener through MainThreadExecutor.post instead of
 * calling it directly. The status and readings arguments are not passed on to the listener.
 */
package com.nornera.android.util;

import android.os.Bundle;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationStatus;

public class CoarseLocationProvider extends LocationProvider<LocationListener> {

    @Override
    public LocationAccuracy getPriority() {
        return LocationAccuracy.COARSE;
    }


    @Override
    public void notifyError(final LocationListener listener, final LocationError error, final LocationReadingMap readings) {
        // The parameters are final so the posted runnable can capture them and call the listener
        // from outside this method.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run()
            {
                listener.onLocationError(error);
            }

        });
    }


    @Override
    public void notifyLocation(final LocationListener listener, final LocationStatus status, final LocationReadingMap readings,
                               final Location location) {
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run()
            {
                listener.onLocationReceived(location);
            }

        });
    }

    @Override
    public Bundle getExtras() {
        // Same as the base default: no extras.
        return null;
    }
}
