/*
 * Adds one listener to the manager's listener set when run; addListener queues it on the worker,
 * so the set changes on that thread.
 */
package com.nornera.android.util;

class AddListenerTask implements Runnable {
    final NetworkConnectivityManager owner;
    final NetworkChangeListener listener;

    AddListenerTask(NetworkConnectivityManager owner, NetworkChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {

        owner.listeners.add(listener);

    }
}
