package com.nornera.android.util;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReadingMap;

/**
 * enabled is true for AddLocationListenerTask states and false for new one-shot states from
 * SetListenerTagTask. delivered marks a one-shot listener that already got its result.
 */
class ListenerState<T extends LocationListener> {
    boolean delivered;
    LocationError lastError;
    boolean enabled;
    LocationReadingMap lastErrorMessage;
    LocationMessage lastLocationMessage;
    long lastRequestTime;
    ListenerMode mode;
    String tag;
    LocationProvider<T> callback;
}
