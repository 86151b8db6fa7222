/*
 * Base exception for location errors, plus a shared ErrorHandler that claims only the error type
 * "location" and maps each message code to a specific subclass by throwing it.
 */
package com.nornera.android.util;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.resources.exception.ErrorHandler;

/**
 * Generic {@link Exception} for the Location SDK.
 */

public class LocationException extends NorneRaAPIException {

    /**
     * Error handler that turns "location" error codes into {@link LocationException}s.
     */
    public static final ErrorHandler HANDLER = new ErrorHandler() {

        @Override
        public boolean shouldHandler(String error) {
            // Exact, case-sensitive match; a null error throws NullPointerException here.
            return error.equals("location");
        }

        @Override
        public void handle(String message) throws UnableToLocateException, LocationRequestException, LocationTimeoutException2 {

            // Always throws: the timeout code becomes LocationTimeoutException2 and
            // unable_to_locate becomes UnableToLocateException. Every other code, known or
            // unknown, becomes a LocationRequestException with a fixed message.
            switch (message) {

                case "location.timeout":
                    throw new LocationTimeoutException2();

                case "location.unimplemented_http_method":
                    throw new LocationRequestException("Invalid HTTP Request");

                case "location.internal_server_error":
                    throw new LocationRequestException("Internal Server Error");

                case "location.request_invalid":
                    throw new LocationRequestException("Invalid Location Request");

                case "location.unable_to_locate":
                    throw new UnableToLocateException("Unable to locate");

                default:
                    throw new LocationRequestException("Unregistered Error");

            }

        }

    };

    public LocationException(String message) {
        super(message);
    }

}
