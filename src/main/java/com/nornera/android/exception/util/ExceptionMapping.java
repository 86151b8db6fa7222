/*
 * Changes an internal SDK exception into the public type without losing its data.
 */
package com.nornera.android.exception.util;

import com.nornera.android.exception.NorneRaAPIException;
import com.nornera.android.resources.exception.NorneRaException;

/**
 * Turns an internal exception into the one handed to the public listeners.
 */
public final class ExceptionMapping
{
	private ExceptionMapping()
	{
	}

	public static NorneRaAPIException parseException(NorneRaException exception)
	{
		// When the exception is already of the public type, it is returned as it is and not
		// wrapped a second time.
		if(exception instanceof NorneRaAPIException)
		{
			return (NorneRaAPIException) exception;
		}
		// Any other exception is wrapped with the same message, keeps the original as its cause,
		// and has its extras copied over.
		NorneRaAPIException apiException = new NorneRaAPIException(exception.getMessage(), exception);
		apiException.setExtras(exception.getExtras());
		return apiException;
	}
}
