/*
 * Removes one listener from the manager's set when run; removeListener queues it on the worker,
 * and a listener not in the set is left alone.
 */
package com.nornera.android.util;

class RemoveListenerTask implements Runnable {
    final NetworkConnectivityManager owner;
    final NetworkChangeListener listener;

    RemoveListenerTask(NetworkConnectivityManager owner, NetworkChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {

        if (owner.listeners.contains(listener)) {

            owner.listeners.remove(listener);

        }

    }
}
