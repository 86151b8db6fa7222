/*
 * Static guards shared by the package. Thread checks compare the main Looper with the calling
 * thread's Looper, and version checks read Build.VERSION.SDK_INT. Each check* method turns a
 * failed test into an unchecked exception whose message carries the given tag or argument name.
 */
package com.nornera.android.util;

import android.os.Build;
import android.os.Looper;
import android.webkit.URLUtil;

import java.util.Collection;
import java.util.Map;

public abstract class Preconditions
{
    /**
     * Calls equals on the main Looper, so a thread with no Looper, where myLooper returns null,
     * counts as off the main thread.
     */
    public static boolean isOnMainThread()
    {
        return Looper.getMainLooper().equals(
                Looper.myLooper());
    }

    public static void checkOnMainThread(String tag)
    {
        if (!isOnMainThread())
        {
            throw new RuntimeException(
                    "[" + tag + "] You need to be on the UI Thread to perform this operation");
        }
    }

    public static void checkNotOnMainThread(String tag)
    {
        if (isOnMainThread())
        {
            throw new RuntimeException(
                    "[" + tag + "] You can't execute this operation on the UI Thread");
        }
    }

    /**
     * The comparison is strictly greater than FROYO, so FROYO itself gives false and every later
     * level gives true.
     */
    public static boolean isGingerbreadOrNewer()
    {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public static boolean isBeforeMarshmallow()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void checkNotNull(Object object, String name)
    {
        if(object == null)
        {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    /**
     * Null and the zero-length string both fail, but a string of spaces passes because only the
     * length is checked.
     */
    public static void checkNotEmpty(String text, String name)
    {
        if(isEmpty(text))
        {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }

    public static boolean isEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    public static boolean isValidString(String text)
    {
        return !isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> c)
    {
        return (c == null || c.size() == 0);
    }

    public static boolean isEmpty(Map<?,?> m)
    {
        return (m == null || m.size() == 0);
    }

    public static boolean isValidUrl(String url)
    {
        return URLUtil.isValidUrl(url);
    }

    public static void checkValidUrl(String url, String name)
    {
        if(!isValidUrl(url))
        {
            throw new IllegalArgumentException("Url argument '" + name + "' is invalid");
        }
    }

    /**
     * Returns true only for a non-empty array in which every element is non-empty.
     * allNotEmpty("a", "b") is true, and allNotEmpty("a", "") stops at the second value and
     * returns false. A null or zero-length array also gives false rather than true.
     */
    public static boolean allNotEmpty(String... vals)
    {
        boolean hasAll = false;

        if (vals != null && vals.length != 0)
        {
            for (String val : vals )
            {
                if (isEmpty(val))
                {
                    return false;
                }
            }

            hasAll = true;
        }

        return hasAll;
    }
}
