package com.nornera.android.core.communication.listeners;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.MapBitmap;

/**
 * Receives the image of a retail map, or the error of its request, on the main thread.
 */
public interface RetailMapImageRequestListener
{
	void onRequestFinished(MapBitmap result);

	void onRequestFailed(NorneRaAPIException exception);
}
