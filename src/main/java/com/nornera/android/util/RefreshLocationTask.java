/*
 * Asks for a new location with a coarse callback only when at least UPDATE_INTERVAL, 60 minutes,
 * has passed since the receiver last asked for updates.
 */
package com.nornera.android.util;

class RefreshLocationTask implements Runnable {
    final LocationReceiver outer;

    RefreshLocationTask(LocationReceiver receiver) {
        this.outer = receiver;
    }

    @Override
    public void run() {
        if(TimeUtils.hasElapsed(this.outer.lastLocationTime, LocationReceiver.UPDATE_INTERVAL)) {
            this.outer.startListenerUpdates(new CoarseLocationCallback());
        }
    }
}
