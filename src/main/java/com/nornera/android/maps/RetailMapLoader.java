/*
 * Shows one of the view's loaded maps, picked by its index in mapView.maps. After the view's
 * retail-ready checks pass, the map's bitmap is taken from mapView.retailCache or requested.
 * Either way it goes through one callback that caches it and, while the view is active, posts a
 * main-thread step that sets currentMap, loads the bitmap into the inner view and tells the
 * listener. When a request is made, run() blocks until it terminates and is woken by notifyAll
 * from either callback.
 */
package com.nornera.android.maps;

import com.nornera.android.core.communication.Request;
import com.nornera.android.exception.RetailMapImageInvalidException;
import com.nornera.android.exception.util.ExceptionMapping;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RetailRequests;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;

/**
 * Task to load a retail map from the backend and apply to the panel view. If the map image is
 * already cached, the cached image is applied instead of requesting it.
 */
class RetailMapLoader implements Runnable
{
  final IndoorMapView2 mapView;
  final MapViewLoadListener listener;

  private final int index;
  private final Retail retail;

  // Constructors ---------------------------------------------------------------------------------
  public RetailMapLoader(final IndoorMapView2 view, final int index,
                          final MapViewLoadListener listener, final Retail retail)
  {
    this.mapView = view;
    this.listener = listener;
    this.index = index;
    this.retail = retail;
  }

  // Methods --------------------------------------------------------------------------------------

  @Override
  public void run()
  {
    DebugLog.info("IndoorMapView is loading the retail map at position " + index);
    // The list is read before the readiness check and is used for the lookup below. The index must
    // lie within it, or get throws IndexOutOfBoundsException.
    final List<RetailMap> currentMaps = this.mapView.maps;
    boolean retailLoaded = mapView.checkRetailReady("Load map at index " + index);

    if (retailLoaded)
    {
      final RetailMap map = currentMaps.get(index);
      if (mapView.isActive() && mapView.checkRetailReady("Switch to map " + map))
      {

        RequestCallback<MapBitmap> imageCallback = new RequestCallback<MapBitmap>()
        {
          @Override
          public void onSuccess(final MapBitmap bitmap)
          {
            // The bitmap is cached even when the view is no longer active, so a later load can use
            // it without a request.
            mapView.retailCache.putMapBitmap(retail.getId(), map.getId(), bitmap);
            if (mapView.isActive())
            {
              MainThreadExecutor.post(new Runnable()
              {
                @Override
                public void run()
                {
                  // A map that comes after another retail was set belongs to the old one.
                  if (mapView.retail != retail) return;
                  try
                  {
                    mapView.currentMap = map;
                    mapView.mapView.loadRetailMap(map, bitmap);
                    if (listener != null)
                    {
                      listener.onRetailMapLoadFinished(map);
                    }
                  }
                  catch (RetailMapImageInvalidException e)
                  {
                    // An image the inner view rejects is reported through the same error path as a
                    // failed request.
                    mapView.notifyError(listener, e);
                  }
                }
              });
            }

            synchronized (RetailMapLoader.this)
            {
              RetailMapLoader.this.notifyAll();
            }
          }

          @Override
          public void onError(NorneRaException e)
          {
            synchronized (RetailMapLoader.this)
            {
              RetailMapLoader.this.notifyAll();
            }
            mapView.notifyError(listener, ExceptionMapping.parseException(e));
          }
        };

        MapBitmap cached = mapView.retailCache.getMapBitmap(map.getId());
        if (cached == null)
        {
          // The request is made while this monitor is held. If its callback runs on another
          // thread, that thread's notifyAll waits until wait() releases the monitor, so the
          // wake-up cannot be lost.
          synchronized (this)
          {
            Request r = RetailRequests.getMapImage(mapView.mapView.getContext(),
                               retail.getId(), map.getId(), true, imageCallback);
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
          // A cached bitmap takes the same path synchronously, and its notifyAll has no waiter to
          // wake.
          imageCallback.onSuccess(cached);
        }
      }
    }
  }

}
