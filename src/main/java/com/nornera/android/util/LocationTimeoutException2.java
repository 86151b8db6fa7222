package com.nornera.android.util;

/**
 * Error raised when a location request times out.
 */
public class LocationTimeoutException2 extends LocationException {

    /**
     * Always uses this fixed message.
     */
    public LocationTimeoutException2() {
        super("Location request timeout");
    }

}
