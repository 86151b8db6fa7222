/*
 * LRU bitmap cache whose entries are weighed in bytes, so maxSize is a byte budget. On API 12 and
 * later an entry's size is getByteCount; earlier it is row bytes times height, e.g. 400 × 100 =
 * 40000 for a 100×100 ARGB_8888 image.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class SizedLruCache extends LruCache<String, Bitmap>
{
    public SizedLruCache(int maxSize)
    {
        super(maxSize);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int sizeOfBitmap(String key, Bitmap bitmap)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int sizeOf(String key, Bitmap value)
    {
        return sizeOfBitmap(key, value);
    }
}
