/*
 * Delivers one error to one listener through the provider held in the listener's state, on the
 * receiver's worker thread. The provider is read from the state when the task runs, not captured
 * when it is built, so replacing state.callback before then changes who reports the error.
 */
package com.nornera.android.util;

import com.nornera.android.location.LocationError;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.models.LocationReadingMap;

class NotifyErrorTask implements Runnable {
    final ListenerState state;
    final LocationListener listener;
    final LocationError error;
    final LocationReadingMap errorMessage;
    final LocationReceiver outer;

    NotifyErrorTask(LocationReceiver receiver, final ListenerState state, final LocationListener listener, final LocationError error, final LocationReadingMap errorMessage) {
        this.outer = receiver;
        this.state = state;
        this.listener = listener;
        this.error = error;
        this.errorMessage = errorMessage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        this.state.callback.notifyError(this.listener, this.error, this.errorMessage);
    }
}
