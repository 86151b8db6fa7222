package com.nornera.android.util;

/**
 * Extends UncaughtExceptionHandler, so each listener can also take error reports.
 */
public interface NetworkChangeListener extends Thread.UncaughtExceptionHandler {

    /**
     * Called when the network connection state (or any other network parameter) changes
     *
     * @param event     The {@link NetworkConnectionEvent} instance
     * @param timestamp The event timestamp
     */
    void onNetworkChanged(NetworkConnectionEvent event, long timestamp);
}
