package com.nornera.android.exception;

/**
 * No route can be traced on the retail's maps.
 */
public class RouteUnavailableException extends NorneRaAPIException
{
	public RouteUnavailableException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
