/*
 * Keeps up to a fixed number of reusable objects in a ring buffer: poll takes from the front,
 * offer appends at the back, and both lock the pool.
 */
package com.nornera.android.util;

import com.nornera.android.log.LogUtils;

public class ObjectPool<T>
{
    static final String TAG = LogUtils.createTag(ObjectPool.class);

    protected Object[] items;
    protected int head;
    protected int count;

    public ObjectPool(int capacity)
    {
        items = new Object[capacity];
        head = 0;
        count = 0;
    }

    public synchronized T poll()
    {
        T item;
        if (count == 0)
        {
            item = null;
        }
        else
        {
            item = (T) items[head];
            // The head wraps to zero past the last slot; with capacity 4 and head 3, the next head
            // is 0.
            head = (head + 1) % items.length;
            count--;
        }
        return item;
    }

    public synchronized boolean offer(T item)
    {
        boolean result;
        // When the pool is full, the item is not stored and false is returned.
        if (count >= items.length)
        {
            result = false;
        }
        else
        {
            // The free slot is count places after head, wrapped; with capacity 4, head 3 and count
            // 2, the item goes into slot 1.
            int index = (head + count);
            items[index % items.length] = item;
            count++;
            result = true;
        }
        return result;
    }

    /**
     * Returns the current number of objects is pool
     * @return number of object in pool
     */
    public int size()
    {
        return count;
    }

}
