package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * Receives the outcome of an internal request or task.
 */
public interface RequestCallback<T>
{
	void onSuccess(T result);

	void onError(NorneRaException exception);
}
