package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The request for a retail's route data failed.
 */
public class RouteRequestException extends NorneRaException
{
	public RouteRequestException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
