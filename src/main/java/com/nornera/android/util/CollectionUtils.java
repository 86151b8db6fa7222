/*
 * Helpers for building a set from varargs and for adding only non-null values.
 */
package com.nornera.android.util;

import java.util.Collection;
import java.util.HashSet;

public class CollectionUtils
{
    public static <T> Collection<T> newCollection(final T... values)
    {
        // The result is a HashSet, so duplicate values collapse and insertion order is lost.
        return new HashSet<T>()
        {
            {
                for (T value : values)
                {
                    add(value);
                }
            }
        };
    }

    /**
     * Also returns false when the collection rejects the value, such as a duplicate in a set.
     */
    public static <T> boolean addIfNotNull(Collection<T> collection, T value)
    {
        return value != null && collection.add(value);
    }
}
