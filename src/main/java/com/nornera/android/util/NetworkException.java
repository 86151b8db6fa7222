package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The server could not be reached.
 */
public class NetworkException extends NorneRaException
{
	public NetworkException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
