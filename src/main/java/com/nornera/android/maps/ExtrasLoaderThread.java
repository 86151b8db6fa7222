/*
 * Loads the extra data for a retail already shown on the view: first its stores, then, if the
 * view's options enable routes, its route graph. Each is taken from mapView.retailCache when
 * present, otherwise requested. The result is stored in that cache and pushed into the inner map
 * view only while the view's retail is still the one this thread was created for. Failures become
 * StoresUnavailableException or RouteUnavailableException and are handed to mapView.notifyError
 * together with the listener.
 */
package com.nornera.android.maps;

import android.content.Context;

import com.nornera.android.NorneRa;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.exception.RouteUnavailableException;
import com.nornera.android.exception.StoresUnavailableException;
import com.nornera.android.maps.views.IndoorMapView;
import com.nornera.android.models.Retail;
import com.nornera.android.models.Store;
import com.nornera.android.util.Graph;
import com.nornera.android.util.NodeData;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RetailRequests;
import com.nornera.android.util.RouteRequestException;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;
import java.util.Locale;

/**
 * Thread to load the route and stores, after the maps are loaded onto the IndoorMapView.
 */
class ExtrasLoaderThread extends Thread
{
  /**
   * The IndoorMapView2 whose retail, cache and inner mapView this thread reads and updates.
   */
  final IndoorMapView2 mapView;

  private final Retail retail;
  private final MapViewLoadListener listener;

  // Constructors ---------------------------------------------------------------------------------
  public ExtrasLoaderThread(final IndoorMapView2 panelView, final Retail retail,
      final MapViewLoadListener listener)
  {
    super("NorneRa IndoorMapView Extras Thread");
    this.mapView = panelView;
    this.retail = retail;
    this.listener = listener;
  }

  // Methods --------------------------------------------------------------------------------------
  private void loadStores(Context context, final Retail retail, final MapViewLoadListener listener)
  {
    // Both the request path and the cached path use this callback, so cached stores go through the
    // same cache write and retail check.
    final StoresRequestListener storesCallback = new StoresRequestListener()
    {
      @Override
      public void onRequestFailed(NorneRaAPIException e)
      {
        StoresUnavailableException ex = new StoresUnavailableException(
            "Stores request has failed. " + e.getLocalizedMessage(), e);
        mapView.notifyError(listener, ex);
      }

      @Override
      public void onRequestFinished(List<Store> stores)
      {
        mapView.retailCache.putStores(retail.getId(), stores);
        // Stores that come after another retail was set belong to the old one.
        if (mapView.retail == retail) mapView.mapView.setStores(stores);
      }
    };

    List<Store> cachedStores = mapView.retailCache.getStores();
    if (cachedStores == null)
    {
      // Only reached on a cache miss, and the callback may then run later, after run() has already
      // moved on to the route.
      NorneRa.requestStores(context, retail.getId(), Locale.getDefault(), storesCallback);
    }
    else
    {
      storesCallback.onRequestFinished(cachedStores);
    }
  }

  private void loadRoute(Context context, final Retail retail, final MapViewLoadListener listener)
  {
    final RequestCallback<Graph<NodeData>> graphCallback = new RequestCallback<Graph<NodeData>>()
    {
      @Override
      public void onSuccess(Graph<NodeData> graph)
      {
        mapView.retailCache.putGraph(retail.getId(), graph);
        if (mapView.retail == retail) mapView.mapView.setGraph(graph);
      }

      @Override
      public void onError(NorneRaException e)
      {
        // Both branches wrap e in a RouteUnavailableException and only the message differs: a
        // RouteRequestException gets "Route request has failed".
        if (e instanceof RouteRequestException)
        {
          RouteUnavailableException ex = new RouteUnavailableException(
              "Route request has failed", e);
          mapView.notifyError(listener, ex);
        }
        else
        {
          RouteUnavailableException ex = new RouteUnavailableException("Route is unavaialble", e);
          mapView.notifyError(listener, ex);
        }
      }
    };
    
    Graph<NodeData> cachedGraph = mapView.retailCache.getGraph();
    if (cachedGraph == null)
    {
      RetailRequests.getRetailDetails(context,
                             retail.getId(), graphCallback);
    }
    else
    {
      graphCallback.onSuccess(cachedGraph);
    }
  }

  @Override
  public void run()
  {
    if (mapView.isActive())
    {
      Context context = mapView.mapView.getContext();
      if (context != null)
      {
        // Options are read once here and are used for the route decision after the stores step.
        IndoorMapView.Options options = mapView.mapView.getOptions();
        loadStores(context, retail, listener);

        // The view is checked again here, so a view that stops being active while its stores load
        // gets no route request.
        if (mapView.isActive() && options.isRouteEnabled())
        {
          loadRoute(context, retail, listener);
        }
      }
    }
  }

}
