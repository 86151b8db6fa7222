package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The application is not registered for the service asked (thrown before a request is made).
 */
public class LocationTimeoutException extends NorneRaException
{
	public LocationTimeoutException(String message)
	{
		super(message);
	}
}
