/*
 * Removes every listener whose state carries the given tag, on the worker thread. It collects the
 * matches first and removes them afterwards, so the map is not changed while it is being iterated.
 */
package com.nornera.android.util;

import com.nornera.android.location.listeners.LocationListener;

import java.util.List;

class RemoveByTagTask implements Runnable {
    final String tag;
    final LocationReceiver outer;

    RemoveByTagTask(LocationReceiver receiver, final String tag) {
        this.outer = receiver;
        this.tag = tag;
    }

    @Override
    public void run() {
        List<LocationListener> taggedListeners = this.outer.getListenersByTag(this.tag);
        // When nothing matched, the map is unchanged, so the power mode is not recomputed.
        if(!taggedListeners.isEmpty()) {
            for(final LocationListener listener : taggedListeners) {
                this.outer.listeners.remove(listener);
            }
            this.outer.updatePowerMode();
        }
    }
}
