/*
 * Loads a retail's maps for the view, from mapView.retailCache or by request, and blocks the
 * calling thread until the request has terminated. On success the maps are sorted by floor, stored
 * on the view together with the retail, and indexed by floor and by id. If the view is active, the
 * listener is told on the main handler and an ExtrasLoaderThread is started for the stores and
 * route. Both callbacks call notifyAll on the task to wake the wait in run().
 */
package com.nornera.android.maps;

import android.util.SparseArray;

import com.nornera.android.core.communication.Request;
import com.nornera.android.exception.util.ExceptionMapping;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RetailRequests;
import com.nornera.android.util.SdkInitializer;
import com.nornera.android.util.Feature;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Task that perform a call to start loading a retail maps onto the IndoorMapView.
 */
class RetailLoadTask implements Runnable
{
  final IndoorMapView2 mapView;
  final Retail retail;
  final MapViewLoadListener listener;

  // Constructors ---------------------------------------------------------------------------------
  public RetailLoadTask(final IndoorMapView2 view, final Retail retail,
                        final MapViewLoadListener listener)
  {
    this.mapView = view;
    this.retail = retail;
    this.listener = listener;
  }

  // Methods --------------------------------------------------------------------------------------

  @Override
  public void run()
  {
    SdkInitializer.initialize(mapView.mapView.getContext(), Feature.SDK);
    DebugLog.info("IndoorMapView is loading the retail with id " + retail.getId());

    RequestCallback<List<RetailMap>> maps = new RequestCallback<List<RetailMap>>()
    {
      @Override
      public void onError(NorneRaException e)
      {
        mapView.notifyError(listener, ExceptionMapping.parseException(e));

        synchronized (RetailLoadTask.this)
        {
          RetailLoadTask.this.notifyAll();
        }
      }

      @Override
      public void onSuccess(final List<RetailMap> retailMaps)
      {
        mapView.retailCache.putMaps(retail.getId(), retailMaps);
        // Sorting in place fixes the order of mapView.maps, so an index into it, as
        // RetailMapLoader uses, follows the floor comparator.
        Collections.sort(retailMaps, RetailMap.getComparatorByFloor());

        mapView.maps = retailMaps;
        mapView.retail = retail;

        // With an empty list the view still gets the retail and the empty maps. The indexes keep
        // their old contents, and neither the listener nor the extras thread is started.
        if (mapView.maps.size() > 0)
        {
          mapView.mapsByFloor = new SparseArray<RetailMap>(retailMaps.size());
          mapView.mapsById = new HashMap<String, RetailMap>(retailMaps.size());
          // Maps that share a floor or an id overwrite earlier ones, so the last one in floor
          // order wins.
          for (RetailMap map : retailMaps)
          {
            mapView.mapsByFloor.append(map.getFloor(), map);
            mapView.mapsById.put(map.getId(), map);
          }

          // The listener and the extras thread are used only while the view is active.
          if (mapView.isActive())
          {
            if (listener != null) mapView.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                listener.onRetailLoadFinished(retail, retailMaps);
              }
            });

            mapView.workerThread = new ExtrasLoaderThread(mapView, retail, listener);
            mapView.workerThread.start();
          }
        }
        synchronized (RetailLoadTask.this)
        {
          RetailLoadTask.this.notifyAll();
        }
      }
    };

    List<RetailMap> cachedMaps = mapView.retailCache.getMaps();
    if (cachedMaps == null)
    {
      Request r = RetailRequests.getRetailMaps(mapView.mapView.getContext(),
                                        retail.getId(), maps);
      synchronized (this)
      {
        // An interrupt does not end the wait. The loop stops only once the request reports
        // termination, which is checked again after each wake-up.
        while (!r.isTerminated())
        {
          try
          {
            this.wait();
          }
          catch (InterruptedException e)
          {
          }
        }
      }
    }
    else
    {
      maps.onSuccess(cachedMaps);
    }
  }
}
