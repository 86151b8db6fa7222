package com.nornera.android.util;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;

/**
 * An internal request that {@link com.nornera.android.core.communication.RequestExecutor} runs: it builds its
 * {@link HttpRequest}, names the authentication it needs and parses the response body.
 */
public abstract class Request<T>
{
	public abstract AuthRequest<?> getAuthRequest();

	public boolean requiresAuthentication()
	{
		return getAuthRequest() != null;
	}

	public abstract HttpRequest createHttpRequest() throws NorneRaException;

	public abstract T parse(byte[] body) throws Exception;

	/**
	 * The error handlers that read the server's error responses.
	 */
	public abstract ErrorRouter getSettings();

	/**
	 * Called after a new authentication, before the request is sent again.
	 */
	public void reset()
	{
	}
}
