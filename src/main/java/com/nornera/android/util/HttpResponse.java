package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * The status and body of an HTTP exchange, and the error it ended with if any.
 */
public class HttpResponse
{
	private final int status;
	private final byte[] body;
	private NorneRaException error;

	public HttpResponse(int status, byte[] body, NorneRaException error)
	{
		this.status = status;
		this.body = body;
		this.error = error;
	}

	public boolean isAuthenticationError()
	{
		return status == 401;
	}

	public boolean isSuccessful()
	{
		return error == null && status >= 200 && status < 300;
	}

	public byte[] getBody()
	{
		return body;
	}

	public NorneRaException getError()
	{
		return error;
	}

	public void setError(NorneRaException error)
	{
		this.error = error;
	}
}
