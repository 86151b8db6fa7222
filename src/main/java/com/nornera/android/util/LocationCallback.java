package com.nornera.android.util;

import android.location.Location;

/**
 * Defines a callback for location.
 */
public interface LocationCallback extends Thread.UncaughtExceptionHandler {
    /**
     * The handler for updated location.
     * @param location The location.
     */
    void onLocation(final Location location, final Long timestamp);
}
