package com.nornera.android.util;

/**
 * Possible state of a listener.
 */

public enum ListenerMode {
    // A passive listener, does not trigger a location update
    PASSIVE,
    // An active listener, will trigger a location request
    ACTIVE;

    /**
     * Every constant has a case in the switch, so the trailing null return is not reached.
     */
    @Override
    public String toString() {
        switch (this) {
            case PASSIVE:
                return "Passive";
            case ACTIVE:
                return "Active";
        }
        return null;
    }
}
