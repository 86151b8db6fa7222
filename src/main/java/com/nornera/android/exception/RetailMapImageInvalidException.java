package com.nornera.android.exception;

/**
 * A retail map cannot be shown with the image given.
 */
public class RetailMapImageInvalidException extends NorneRaAPIException
{
	public RetailMapImageInvalidException(String message)
	{
		super(message);
	}
}
