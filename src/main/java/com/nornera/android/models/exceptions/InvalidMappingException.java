package com.nornera.android.models.exceptions;

/**
 * Thrown when a model cannot be mapped from or to JSON.
 */
public class InvalidMappingException extends RuntimeException
{
	public InvalidMappingException(String message)
	{
		super(message);
	}

	public InvalidMappingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
