package com.nornera.android.util;

/**
 * Indicates an error in a location request.
 */
public class LocationRequestException extends LocationException {

    /**
     * The message is passed on unchanged.
     */
    public LocationRequestException(String message) {
        super(message);
    }

}
