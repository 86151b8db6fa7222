package com.nornera.android.exception;

/**
 * The stores of a retail could not be loaded.
 */
public class StoresUnavailableException extends NorneRaAPIException
{
	public StoresUnavailableException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
