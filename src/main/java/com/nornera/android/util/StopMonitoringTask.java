/*
 * Shutdown task queued by stop. It quits the worker, drops all listeners and the
 * ConnectivityManager, unregisters the receiver and removes the manager from the lifecycle
 * manager.
 */
package com.nornera.android.util;

class StopMonitoringTask implements Runnable {
    final NetworkConnectivityManager owner;

    StopMonitoringTask(NetworkConnectivityManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.worker.quit();

        owner.listeners.clear();

        owner.connectivityManager = null;

        owner.unregister();

        owner.locationComponent.getLifecycleManager().unregisterLifecycle(owner);

    }
}
