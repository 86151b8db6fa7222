/*
 * Defines the retail exception and the handler that raises it when the server answers with an
 * error of that category.
 */
package com.nornera.android.exception;

import com.nornera.android.resources.exception.ErrorHandler;

/**
 * A server error of the "retail" category.
 */
public class RetailException extends NorneRaAPIException
{
	/**
	 * Applies only when the category is exactly "retail", and puts the server's error code into
	 * the message.
	 */
	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler()
	{
		@Override
		public boolean shouldHandler(String errorCategory)
		{
			return "retail".equals(errorCategory);
		}

		@Override
		public void handle(String errorCode) throws RetailException
		{
			throw new RetailException("Request error: " + errorCode);
		}
	};

	public RetailException(String message)
	{
		super(message);
	}
}
