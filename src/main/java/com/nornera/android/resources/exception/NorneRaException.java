/*
 * Base checked exception with an optional JSON extras object that callers attach through
 * setExtras. getFormattedMessage renders a cause chain as one line of text.
 */
package com.nornera.android.resources.exception;

import org.json.JSONObject;

/**
 * Base of the SDK's checked exceptions. A server error keeps the whole response as its extras.
 */
public class NorneRaException extends Exception
{
	private JSONObject extras;

	public NorneRaException(String message)
	{
		super(message);
	}

	public NorneRaException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public static String getFormattedMessage(Throwable throwable)
	{
		if(throwable == null)
		{
			return "";
		}
		String message = throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
		// Recurses through causes, stopping where a cause is the throwable itself. For example, an
		// IOException "timeout" caused by a SocketException "reset" gives "IOException: timeout
		// (SocketException: reset)".
		return throwable.getCause() != null && throwable.getCause() != throwable
				? message + " (" + getFormattedMessage(throwable.getCause()) + ")" : message;
	}

	public JSONObject getExtras()
	{
		return extras;
	}

	public void setExtras(JSONObject extras)
	{
		this.extras = extras;
	}
}
