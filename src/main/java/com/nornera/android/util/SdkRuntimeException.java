/*
 * Unchecked exception built from either a message or a cause, with no state of its own.
 */
package com.nornera.android.util;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(String message) {
        super(message);
    }

    public SdkRuntimeException(Throwable cause) {
        super(cause);
    }
}
