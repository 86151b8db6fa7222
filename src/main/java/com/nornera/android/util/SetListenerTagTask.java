/*
 * Sets up a tagged request. It reuses the listener's state unless there is none or it was already
 * delivered, in which case it makes a fresh, disabled one-shot state with no mode. It stamps the
 * tag and the current wall-clock request time, stores the state, recomputes the power mode and
 * requests a location, so a new one-shot state takes only readings newer than this request.
 */
package com.nornera.android.util;

import com.nornera.android.location.listeners.LocationListener;

class SetListenerTagTask implements Runnable {
    final LocationListener listener;
    final LocationProvider callback;
    final String tag;
    final LocationReceiver outer;

    SetListenerTagTask(LocationReceiver receiver, final LocationListener listener, final LocationProvider callback, final String tag) {
        this.outer = receiver;
        this.listener = listener;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void run() {
        ListenerState state = this.outer.listeners.get(this.listener);
        if(state == null || state.delivered) {
            state = new ListenerState();
            state.callback = this.callback;
        }

        state.tag = this.tag;
        state.lastRequestTime = System.currentTimeMillis();

        this.outer.listeners.put(this.listener, state);
        this.outer.updatePowerMode();
        this.outer.startListenerUpdates(this.callback);
    }
}
