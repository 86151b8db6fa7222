package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The generic interface for save callbacks, used to notify caller of save
 * status.
 */
public interface SaveCallback
{

	/**
	 * Called when save operation has completed.
	 */
	public void onSuccess(String filePath);

	/**
	 * Called when an error has occurred.
	 * 
	 * @param e
	 *            an error code and message.
	 */
	public void onError(NorneRaException e);
	
}
