package com.nornera.android.util;

import android.content.Context;

/**
 * An {@link HttpRequest} to an {@link Endpoint}, with its method.
 */
public class QueryHttpRequest extends HttpRequest
{
	public QueryHttpRequest(Context context, Endpoint endpoint)
	{
		super(context, endpoint.getUrl());
		setMethod(endpoint.getMethod());
	}
}
