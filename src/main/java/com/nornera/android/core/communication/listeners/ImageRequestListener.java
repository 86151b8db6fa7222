package com.nornera.android.core.communication.listeners;

import android.graphics.Bitmap;

import com.nornera.android.exception.NorneRaAPIException;

/**
 * Receives an image, or the error of its request, on the main thread.
 */
public interface ImageRequestListener
{
	void onRequestFinished(Bitmap result);

	void onRequestFailed(NorneRaAPIException exception);
}
