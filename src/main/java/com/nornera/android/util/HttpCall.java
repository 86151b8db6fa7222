/*
 * Sends one request and returns its status, body and any error. Under a DEFAULT cache policy it
 * may answer from the cache without a connection, and a 2xx body is stored under any policy's key.
 * Any other status gets an error that the ErrorRouter parses. cancel can disconnect, from another
 * thread, the connection that execute has open.
 */
package com.nornera.android.util;

import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an {@link HttpRequest} over HttpURLConnection. A failed status becomes the error that the request's
 * {@link ErrorRouter} reads from the {"errors":[...]} body.
 */
public final class HttpCall implements RequestCanceller
{
	private static final int TIMEOUT_MILLIS = 30000;

	private final HttpRequest request;
	private final ErrorRouter errorRouter;
	private volatile boolean canceled;
	private volatile HttpURLConnection connection;

	private HttpCall(HttpRequest request, ErrorRouter errorRouter)
	{
		this.request = request;
		this.errorRouter = errorRouter;
	}

	public static HttpCall create(HttpRequest request, ErrorRouter errorRouter)
	{
		return new HttpCall(request, errorRouter);
	}

	@Override
	public HttpResponse execute() throws NorneRaException
	{
		CachePolicy cachePolicy = request.getCachePolicy();
		CacheManager cache = CacheManager.getInstance(request.getContext());
		if(cachePolicy != null && cachePolicy.getMode() == CachePolicy.Mode.DEFAULT)
		{
			byte[] cached = cache.get(cachePolicy.getKey());
			if(cached != null)
			{
				// Cached bytes always come back with status 200.
				return new HttpResponse(200, cached, null);
			}
		}
		try
		{
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod(request.getMethod());
			// getBody must run before the headers are copied, because for a form POST it adds the
			// Content-Type header.
			byte[] body = request.getBody();
			for(Map.Entry<String, String> header : request.getHeaders().entrySet())
			{
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if(body != null)
			{
				connection.setDoOutput(true);
				try(OutputStream out = connection.getOutputStream())
				{
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and up carry their body on the error stream, which may be null; read
			// turns null into an empty array.
			byte[] data = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if(status >= 200 && status < 300)
			{
				if(cachePolicy != null)
				{
					cache.put(cachePolicy.getKey(), data);
				}
				return new HttpResponse(status, data, null);
			}
			// Anything outside 200–299, 3xx included, returns with an error.
			return new HttpResponse(status, data, toError(status, data));
		}
		catch(IOException e)
		{
			throw new NetworkException("Network error: " + request.getUrl(), e);
		}
		finally
		{
			if(connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private NorneRaException toError(int status, byte[] data)
	{
		NorneRaException error = null;
		try
		{
			// With no router, an empty body or a body that is not JSON, the error is the generic
			// one, e.g. "Request error: HTTP 503".
			if(errorRouter != null && data.length > 0)
			{
				error = errorRouter.parseResponseError(new JSONObject(new String(data, "UTF-8")));
			}
		}
		catch(JSONException | IOException ignore)
		{
		}
		return error != null ? error : new NorneRaException("Request error: HTTP " + status);
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if(in != null)
		{
			try(InputStream input = in)
			{
				byte[] buffer = new byte[8192];
				for(int n; (n = input.read(buffer)) != -1; )
				{
					out.write(buffer, 0, n);
				}
			}
		}
		return out.toByteArray();
	}

	@Override
	public void cancel()
	{
		// The flag is set before disconnecting. The field is copied into a local once, so another
		// thread cannot make it null between the check and the call.
		canceled = true;
		HttpURLConnection current = connection;
		if(current != null)
		{
			current.disconnect();
		}
	}

	@Override
	public boolean isCanceled()
	{
		return canceled;
	}
}
