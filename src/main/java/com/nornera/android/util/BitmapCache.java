/*
 * Process-wide singleton that wraps an LRU map from string keys to bitmaps. While the cache field
 * is null, lookups return null and stores are dropped.
 */
package com.nornera.android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.nornera.android.log.LogUtils;

public final class BitmapCache
{
    private static final String LOG_TAG = LogUtils.createTag(BitmapCache.class);

    private static BitmapCache instance;
    private LruCache<String, Bitmap> cache;

    private BitmapCache()
    {
        try
        {
            // 6 MiB budget, measured in bytes by SizedLruCache.
            final int defaultCacheSize = 6 * 1024 * 1024;
            cache = new SizedLruCache(defaultCacheSize);
            // The cache is created and then disabled
            cache = null;
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key)
    {
        return cache != null ? cache.get(key) : null;
    }

    /**
     * Returns the bitmap previously stored under the key, or null if there was none or no cache is
     * present.
     */
    public Bitmap putBitmap(String key, Bitmap bitmap)
    {
        return cache != null ? cache.put(key, bitmap) : null;
    }
}
