/*
 * Base of the exceptions that the SDK's public API hands out, and it adds a formatted message.
 */
package com.nornera.android.exception;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The exception that the SDK's public listeners receive.
 */
public class NorneRaAPIException extends NorneRaException
{
	public NorneRaAPIException(String message)
	{
		super(message);
	}

	public NorneRaAPIException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Builds the text by passing this exception to the one-argument overload that it inherits.
	 */
	public String getFormattedMessage()
	{
		return getFormattedMessage(this);
	}
}
