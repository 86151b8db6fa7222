/*
 * Defines the exception for server errors of the advertisement category, together with the handler
 * that raises it, so that a request's error router can turn that category into this type.
 */
package com.nornera.android.exception;

import com.nornera.android.resources.exception.ErrorHandler;

/**
 * A server error of the "advertisement" category.
 */
public class AdvertisementException extends NorneRaAPIException
{
	/**
	 * Matches only the exact category string "advertisement", and turns the server's error code
	 * into the message, as in "Request error: " + code.
	 */
	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler()
	{
		@Override
		public boolean shouldHandler(String errorCategory)
		{
			return "advertisement".equals(errorCategory);
		}

		@Override
		public void handle(String errorCode) throws AdvertisementException
		{
			throw new AdvertisementException("Request error: " + errorCode);
		}
	};

	public AdvertisementException(String message)
	{
		super(message);
	}

	public AdvertisementException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
