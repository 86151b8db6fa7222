package com.nornera.android.core.communication.listeners;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.RetailMap;

import java.util.List;

/**
 * Receives the maps (floors) of a retail, or the error of its request, on the main thread.
 */
public interface RetailMapsRequestListener
{
	void onRequestFinished(List<RetailMap> result);

	void onRequestFailed(NorneRaAPIException exception);
}
