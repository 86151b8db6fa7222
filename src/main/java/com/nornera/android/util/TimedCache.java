package com.nornera.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * utility class for a timed cache.
 *
 * After an expiry period without {@link TimedCache#remove(Object)}, the item is returned back to the client.
 */
public abstract class TimedCache<T> {

    private static final String TAG = com.nornera.android.log.LogUtils.createTag(TimedCache.class);

    /**
     * Map of items by expiration timestamp.
     */
    Map<Long, List<T>> itemsByExpiry;

    /**
     * Map of items to their expiry time.
     */
    private Map<T, Long> expiryByItem;

    WorkerThread handler;

    public TimedCache(WorkerThread handler) {
        itemsByExpiry = new HashMap<>();
        expiryByItem = new HashMap<>();
        this.handler = handler;
    }

    private void scheduleExpiry(long delay) {
        handler.postAtFront(new ExpiryTask(this, delay));
    }

    /**
     * An empty bucket is dropped, so in add2 containsKey(timeout) holding means an expiry was
     * already scheduled for that bucket.
     */
    private void removeFromBucket(T item, long expiry) {
        List<T> items = itemsByExpiry.get(expiry);
        if (items != null) {
            items.remove(item);
            if (items.isEmpty()) {
                itemsByExpiry.remove(expiry);
            }
        }
    }

    /**
     * Add an item to the timedCache.
     *
     * @param timeout The expiration time.
     * @param item    The item to be stored.
     */
    public void add2(long timeout, T item) {
        // Re-adding moves the item to its new bucket, so each item sits in exactly one bucket.
        if (expiryByItem.containsKey(item)) {
            // The item is already stored. Let's get its expiry.
            // Let's remove it from its old timestamp bucket.
            long oldTimeout = expiryByItem.get(item);
            removeFromBucket(item, oldTimeout);
        }

        // Adds to item map
        expiryByItem.put(item, timeout);

        // Only the first item with a given timeout schedules an expiry. For example, adding a and
        // then b with 5000 schedules once and leaves the bucket [a, b].
        if (!itemsByExpiry.containsKey(timeout)) {
            List<T> items = new ArrayList<T>();
            items.add(item);
            itemsByExpiry.put(timeout, items);
            scheduleExpiry(timeout);
        } else {
            // Already scheduled
            List<T> items = itemsByExpiry.get(timeout);
            items.add(item);
        }
    }

    /**
     * Remove an item from the cache. Items removed from the cache will not have a notification {@link TimedCache#onExpired(List)}.
     *
     * @param item The item to remove.
     */
    public void remove(T item) {
        // Absent items are ignored. Removing a bucket's last item drops the bucket, so its pending
        // ExpiryTask finds nothing and onExpired is not called.
        if (expiryByItem.containsKey(item)) {
            long timeout = expiryByItem.get(item);
            expiryByItem.remove(item);
            List<T> items = itemsByExpiry.get(timeout);
            items.remove(item);
            if (items.isEmpty()) {
                itemsByExpiry.remove(timeout);
            }
        }
    }

    /**
     * Notification of expired items.
     *
     * @param items The list of expired items.
     */
    public abstract void onExpired(List<T> items);
}
