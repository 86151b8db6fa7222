/*
 * Delivers one location result to one listener by calling the captured provider's notifyLocation
 * with the message, reading map and location that notifyListener held when it queued the task.
 * Because everything is captured, a later broadcast or a changed state does not alter what this
 * task delivers.
 */
package com.nornera.android.util;

import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.Location;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReadingMap;

class NotifyLocationTask implements Runnable {
    final LocationProvider callback;
    final LocationListener listener;
    final LocationMessage message;
    final LocationReadingMap errorMessage;
    final Location location;
    final LocationReceiver outer;

    NotifyLocationTask(LocationReceiver receiver, final LocationProvider callback, final LocationListener listener, final LocationMessage message, final LocationReadingMap errorMessage, final Location location) {
        this.outer = receiver;
        this.callback = callback;
        this.listener = listener;
        this.message = message;
        this.errorMessage = errorMessage;
        this.location = location;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        this.callback.notifyLocation(this.listener, this.message, this.errorMessage, this.location);
    }
}
