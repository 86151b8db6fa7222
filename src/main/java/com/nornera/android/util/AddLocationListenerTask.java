/*
 * Registers a listener on the receiver's worker thread. It builds an enabled state in the
 * requested mode and, once any reading map has arrived, replays the receiver's cached error or
 * location to the new listener. It then stores the state, recomputes the power mode and, for any
 * mode but PASSIVE, asks the location service for a fresh location.
 */
package com.nornera.android.util;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;

class AddLocationListenerTask implements Runnable {
    final ListenerMode mode;
    final LocationProvider callback;
    final LocationListener listener;
    final LocationReceiver outer;

    AddLocationListenerTask(LocationReceiver receiver, final ListenerMode mode, final LocationProvider callback, final LocationListener listener) {
        this.outer = receiver;
        this.mode = mode;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        final ListenerState state = new ListenerState();

        state.mode = this.mode;
        state.enabled = true;
        state.callback = this.callback;
        // Cached results are replayed only after a broadcast or crash has set the reading map;
        // before that the listener just waits for the next update.
        if(this.outer.lastErrorMessage != null) {
            state.lastLocationMessage = this.outer.lastLocationMessage;
            state.lastErrorMessage = this.outer.lastErrorMessage;

            // A stored error from the crash path wins. Otherwise this listener's own provider
            // judges the cached message, so two providers can see the same cache differently.
            LocationError errorToCheck = this.outer.lastError == null ? this.callback.checkAvailability(this.outer.lastLocationMessage, this.outer.lastErrorMessage) : this.outer.lastError;
            if (errorToCheck != null) {
                this.callback.notifyError(this.listener, errorToCheck, this.outer.lastErrorMessage);
            } else if (this.outer.lastLocationMessage != null) {
                this.callback.notifyLocation(this.listener, this.outer.lastLocationMessage, this.outer.lastErrorMessage, this.outer.lastLocationMessage.getLocation());
            }
        }

        // put replaces any earlier state for the same listener, which drops its tag and its
        // delivered flag.
        this.outer.listeners.put(this.listener, state);
        // Must follow the put so that computePowerMode counts this new enabled state.
        this.outer.updatePowerMode();
        if(this.mode != ListenerMode.PASSIVE) {
            this.outer.startListenerUpdates(this.callback);
        }
    }
}
