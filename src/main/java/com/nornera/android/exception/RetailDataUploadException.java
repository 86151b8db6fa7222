package com.nornera.android.exception;

/**
 * Retail data could not be uploaded.
 */
public class RetailDataUploadException extends NorneRaAPIException
{
	public RetailDataUploadException(String message)
	{
		super(message);
	}
}
