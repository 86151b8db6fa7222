package com.nornera.android.maps;

import com.nornera.android.exception.NorneRaAPIException;

/**
 * Handy class to notify the mapview load listener of a load error.
 */
class LoadErrorNotifier implements Runnable
{
  final IndoorMapView2 view;
  final MapViewLoadListener listener;
  final NorneRaAPIException error;

  LoadErrorNotifier(IndoorMapView2 view, MapViewLoadListener listener, NorneRaAPIException error)
  {
    this.view = view;
    this.listener = listener;
    this.error = error;
  }

  @Override
  public void run()
  {
    // Calls the listener directly, so it must not be null when this runs.
    listener.onLoadError(error);
  }
}
