package com.nornera.android.util;

import com.nornera.android.log.LogUtils;

public class FactoryObjectPool<T> extends ObjectPool<T>
{

    private static final String TAG3 = LogUtils.createTag(FactoryObjectPool.class);

    private final ObjectFactory<T> factory;
    /**
     * Counts objects created because the pool was empty. It is never decremented.
     */
    private int createdCount;

    /**
     * Object pool that when asked for an object and there is none available, creates it.
     * @param factory creates new objects
     * @param capacity maximum number of pooled objects
     */
    public FactoryObjectPool(ObjectFactory<T> factory, int capacity)
    {
        super(capacity);
        this.factory = factory;
        createdCount = 0;
    }

    /**
     * Never returns null unless the factory does. The capacity limits only how many recycled
     * objects are kept, not how many exist.
     */
    @Override
    public synchronized T poll()
    {
        T item = super.poll();
        if (item == null)
        {
            item = factory.create();
            createdCount++;
        }
        return item;
    }

    @Override
    public synchronized boolean offer(T item)
    {
        // Runs under the same lock as poll.
        return super.offer(item);
    }
}
