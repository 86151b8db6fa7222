package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The request did not finish in time.
 */
public class RequestTimeoutException extends NorneRaException
{
	public RequestTimeoutException(String message)
	{
		super(message);
	}
}
