package com.nornera.android.core.communication.listeners;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.models.Category;

import java.util.List;

/**
 * Receives the ads categories, or the error of its request, on the main thread.
 */
public interface CategoriesRequestListener
{
	void onRequestFinished(List<Category> result);

	void onRequestFailed(NorneRaAPIException exception);
}
