/*
 * Appends a value to the list kept under a key in a map of lists, creating that list the first
 * time the key is seen.
 */
package com.nornera.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiMapUtils
{
    public static <K, V> void addToListMap(HashMap<K, List<V>> map, K sdk, V error)
    {
        List<V> listForSpecificKey = map.get(sdk);
        if (listForSpecificKey == null)
        {
            listForSpecificKey = new ArrayList<>();
            map.put(sdk, listForSpecificKey);
        }

        listForSpecificKey.add(error);
    }
}
