package com.nornera.android.maps;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;

import java.util.List;

/**
 * Told, on the main thread, how the loads of an IndoorMapView go.
 */
public interface MapViewLoadListener
{
    void onLoadError(NorneRaAPIException e);

    /** The retail's maps, sorted by floor; no map is shown yet. */
    void onRetailLoadFinished(Retail retail, List<RetailMap> maps);

    void onRetailMapLoadFinished(RetailMap map);
}
