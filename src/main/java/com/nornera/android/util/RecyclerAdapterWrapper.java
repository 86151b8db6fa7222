/*
 * Adapts a RecyclerView.Adapter to the AdapterWrapper interface. Counts, view types and ids are
 * passed straight through, and view-type statistics are derived by scanning every item.
 */
package com.nornera.android.util;

import android.support.v7.widget.RecyclerView;

import com.nornera.android.R;

import java.util.HashSet;
import java.util.Set;

public class RecyclerAdapterWrapper implements AdapterWrapper
{

    private RecyclerView.Adapter adapter;

    public RecyclerAdapterWrapper(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Calls getItemViewType once for every position, so its cost grows with the item count.
     */
    private Set<Integer> getUniqueViewTypes()
    {
        Set<Integer> uniqueViewTypes = new HashSet<>();

        for (int i = 0, itemCount = adapter.getItemCount(); i < itemCount; i++)
        {
            int viewType = adapter.getItemViewType(i);
            uniqueViewTypes.add(viewType);
        }
        return uniqueViewTypes;
    }

    @Override
    public int getItemCount()
    {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return adapter.getItemViewType(position);
    }

    /**
     * The result is the number of distinct view types currently in the adapter, not a fixed upper
     * bound, so it changes as items change.
     */
    @Override
    public int getViewTypeCount()
    {
        return getUniqueViewTypes().size();
    }

    @Override
    public long getItemId(int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public int getNativeAdViewType()
    {
        // WARNING: this implementation loads all adapter items. Not optimal.

        int nativeAdViewResId = R.id.ilm_native_ad;
        // Starts from R.id.ilm_native_ad and counts upward until the number is not an existing
        // view type. If the adapter already uses that id and the id plus one, the result is the id
        // plus two.
        Set<Integer> uniqueViewTypes = getUniqueViewTypes();
        while (uniqueViewTypes.contains(nativeAdViewResId)) nativeAdViewResId++;
        return nativeAdViewResId;
    }

    /**
     * Returns null for every position.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

}
