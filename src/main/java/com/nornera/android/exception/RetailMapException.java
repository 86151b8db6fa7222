/*
 * Defines the retail map exception and the handler that raises it, so that an error router can map
 * the server's "retail_map" category to it.
 */
package com.nornera.android.exception;

import com.nornera.android.resources.exception.ErrorHandler;

/**
 * A server error of the "retail_map" category.
 */
public class RetailMapException extends NorneRaAPIException
{
	/**
	 * The category must match exactly, and the error code is placed after "Request error: ".
	 */
	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler()
	{
		@Override
		public boolean shouldHandler(String errorCategory)
		{
			return "retail_map".equals(errorCategory);
		}

		@Override
		public void handle(String errorCode) throws RetailMapException
		{
			throw new RetailMapException("Request error: " + errorCode);
		}
	};

	public RetailMapException(String message)
	{
		super(message);
	}
}
