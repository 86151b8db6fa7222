/*
 * Runs on the cache's worker thread and hands the bucket stored under one expiry key to onExpired.
 * Whenever that bucket still exists, it posts itself again, using the key as the delay.
 */
package com.nornera.android.util;

import java.util.List;
import java.util.concurrent.TimeUnit;

class ExpiryTask implements Runnable {
    final long expiryTime;
    final TimedCache outer;

    ExpiryTask(TimedCache cache, long expiryTime) {
        this.outer = cache;
        this.expiryTime = expiryTime;
    }

    @Override
    public void run() {
        // Once remove has emptied and dropped the bucket, the task ends without posting itself
        // again.
        if (this.outer.itemsByExpiry.containsKey(this.expiryTime)) {
            this.outer.onExpired((List) this.outer.itemsByExpiry.get(this.expiryTime));
            this.outer.handler.postDelayed(this, this.expiryTime, TimeUnit.MILLISECONDS);
        }
    }
}
