/*
 * Adapts the Request contract for subclasses: createHttpRequest and parse forward to createRequest
 * and parseResponse, and getSettings returns the ErrorRouter given to the constructor.
 * getAuthRequest stays abstract, so each subclass still decides whether authentication is needed.
 */
package com.nornera.android.util;

import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;

/**
 * A {@link Request} whose server errors are read by the given {@link ErrorRouter}.
 */
public abstract class RequestTask<T> extends Request<T>
{
	private final ErrorRouter errorRouter;

	public RequestTask(ErrorRouter errorRouter)
	{
		this.errorRouter = errorRouter;
	}

	public abstract HttpRequest createRequest() throws NorneRaException;

	public abstract T parseResponse(byte[] bytes) throws Exception;

	@Override
	public HttpRequest createHttpRequest() throws NorneRaException
	{
		return createRequest();
	}

	@Override
	public T parse(byte[] body) throws Exception
	{
		return parseResponse(body);
	}

	@Override
	public ErrorRouter getSettings()
	{
		return errorRouter;
	}
}
