package com.nornera.android.util;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountdownTask
{
    private AtomicInteger pendingCount;

    protected abstract void onComplete();

    /**
     * Must be called before countDown, and calling it again restarts the count.
     */
    public void setCount(int count)
    {
        pendingCount = new AtomicInteger(count);
    }

    public void countDown()
    {
        // onComplete fires once, when the count reaches exactly zero. Later calls go negative
        // without firing, and a start count of 0 never fires.
        if (pendingCount.decrementAndGet() == 0)
        {
            onComplete();
        }
    }
}
