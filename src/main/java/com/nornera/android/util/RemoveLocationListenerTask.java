/*
 * Removes one listener's state on the worker thread, then recomputes the power mode, which stops
 * the location service once no enabled active listener remains.
 */
package com.nornera.android.util;

import com.nornera.android.location.listeners.LocationListener;

class RemoveLocationListenerTask implements Runnable {
    final LocationListener listener;
    final LocationReceiver outer;

    RemoveLocationListenerTask(LocationReceiver receiver, final LocationListener listener) {
        this.outer = receiver;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.outer.listeners.remove(this.listener);
        this.outer.updatePowerMode();
    }
}
