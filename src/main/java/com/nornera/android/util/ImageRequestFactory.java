/*
 * Builds asynchronous requests for an image or for text. Each stores the context in AppContext
 * first, because the task's methods read it only when the executor runs them. It then hands a
 * RequestTask and its callback to RequestExecutor.
 */
package com.nornera.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.OAuthToken;
import com.nornera.android.core.communication.Request;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ResponseParser;
import com.nornera.android.resources.exception.ErrorRouter;

/**
 * Requests images, authorized with a token and kept in the response cache under their key.
 */
public final class ImageRequestFactory
{
	private ImageRequestFactory()
	{
	}

	public static Request requestImage(final Context context, final String url, RequestCallback<Bitmap> callback,
	                                   final String cacheKey, final OAuthToken token)
	{
		AppContext.setContext(context);
		return Request.get(RequestExecutor.executeAsync(new RequestTask<Bitmap>(new ErrorRouter())
		{
			@Override
			public HttpRequest createRequest()
			{
				HttpRequest request = new HttpRequest(AppContext.getContext(), url);
				// In DEFAULT mode HttpCall returns bytes already cached under this key without a
				// connection; otherwise it caches a 2xx body.
				request.setCachePolicy(new CachePolicy(cacheKey, CachePolicy.Mode.DEFAULT));
				return request;
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				// With no token the request is sent without authorization.
				return token != null ? RequestExecutor.createAuthRequest(AppContext.getContext(), token) : null;
			}

			@Override
			public Bitmap parseResponse(byte[] bytes) throws Exception
			{
				return ResponseParser.bitmapParser.parse(bytes);
			}
		}, callback));
	}

	/**
	 * Fetches the text at the url, without authorization.
	 */
	public static Request requestString(final Context context, final String url, RequestCallback<String> callback)
	{
		AppContext.setContext(context);
		return Request.get(RequestExecutor.executeAsync(new RequestTask<String>(new ErrorRouter())
		{
			@Override
			public HttpRequest createRequest()
			{
				// There is no cache policy, so every call goes to the network.
				return new HttpRequest(AppContext.getContext(), url);
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				return null;
			}

			@Override
			public String parseResponse(byte[] bytes) throws Exception
			{
				// The whole body is decoded as UTF-8, whatever charset the response names.
				return new String(bytes, "UTF-8");
			}
		}, callback));
	}
}
