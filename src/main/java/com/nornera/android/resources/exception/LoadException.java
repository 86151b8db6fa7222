package com.nornera.android.resources.exception;

/**
 * A request or its response could not be loaded.
 */
public class LoadException extends NorneRaException
{
	public LoadException(Throwable cause)
	{
		super("Load error: " + getFormattedMessage(cause), cause);
	}
}
