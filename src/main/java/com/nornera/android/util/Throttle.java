/*
 * Admits an action at most once per interval. tryAcquire returns true only when the interval since
 * the last markFired has passed and no earlier grant is still outstanding. After a true result,
 * every call returns false until markFired releases it and restarts the interval.
 */
package com.nornera.android.util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Throttle
{
    long intervalMillis;
    long lastTimeMillis;
    AtomicBoolean ready;

    public Throttle(long intervalMillis)
    {
        this.intervalMillis = intervalMillis;
        ready = new AtomicBoolean(false);
    }

    public boolean tryAcquire()
    {
        if (ready.compareAndSet(false, true))
        {
            // lastTimeMillis starts at 0, so the first call passes. With 1000 ms, after markFired
            // at t, a call at t+500 fails and one at t+1001 succeeds.
            if (System.currentTimeMillis() - lastTimeMillis > intervalMillis)
            {
                return true;
            }
            ready.set(false);
        }
        return false;
    }

    public void markFired()
    {
        ready.set(false);
        lastTimeMillis = System.currentTimeMillis();
    }
}
