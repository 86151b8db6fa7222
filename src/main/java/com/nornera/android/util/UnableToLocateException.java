package com.nornera.android.util;

/**
 * Indicates that the SDK was unable to retrieve the user's position.
 */
public class UnableToLocateException extends LocationException {

    /**
     * The message is passed on unchanged.
     */
    public UnableToLocateException(String message) {
        super(message);
    }

}
