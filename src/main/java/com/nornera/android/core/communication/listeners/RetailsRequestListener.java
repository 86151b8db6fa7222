package com.nornera.android.core.communication.listeners;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.Retail;

import java.util.List;

/**
 * Receives the list of retails, or the error of its request, on the main thread.
 */
public interface RetailsRequestListener
{
	void onRequestFinished(List<Retail> result);

	void onRequestFailed(NorneRaAPIException exception);
}
