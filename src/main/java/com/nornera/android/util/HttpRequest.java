/*
 * Holds an HTTP request until HttpCall sends it. getUrl appends the encoded parameters as a query
 * for a GET or when a body is set. Otherwise getBody encodes them as the form body and sets its
 * Content-Type, so getBody has to be called before the headers are read.
 */
package com.nornera.android.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: method, address, parameters (the query of a GET or of a request with a body, else the form
 * body of a POST), headers and the cache policy.
 */
public class HttpRequest
{
	private final Context context;
	private final String url;
	private String method = "GET";
	/**
	 * Insertion order is the order in the query; adding a key again replaces its value but keeps
	 * its first place.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private byte[] body;
	private CachePolicy cachePolicy;

	public HttpRequest(Context context, String url)
	{
		this.context = context;
		this.url = url;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public void addParameter(String key, String value)
	{
		parameters.put(key, value);
	}

	public void setTransformers(Map<String, String> transformers)
	{
		headers.putAll(transformers);
	}

	public void setBody(byte[] body, String contentType)
	{
		this.body = body;
		headers.put("Content-Type", contentType);
	}

	public void setCachePolicy(CachePolicy cachePolicy)
	{
		this.cachePolicy = cachePolicy;
	}

	public Context getContext()
	{
		return context;
	}

	public String getMethod()
	{
		return method;
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}

	public CachePolicy getCachePolicy()
	{
		return cachePolicy;
	}

	public String getUrl()
	{
		String query = encodedParameters();
		return ("GET".equals(method) || body != null) && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
	}

	public byte[] getBody()
	{
		// Any method other than GET that has no body, not only POST, sends the parameters as a
		// form body, even when there are none.
		if(body == null && !"GET".equals(method))
		{
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			return encodedParameters().getBytes();
		}
		return body;
	}

	private String encodedParameters()
	{
		StringBuilder query = new StringBuilder();
		try
		{
			for(Map.Entry<String, String> parameter : parameters.entrySet())
			{
				if(query.length() > 0)
				{
					query.append('&');
				}
				// A null value is written as an empty one, e.g. "key=".
				query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(parameter.getValue() == null ? "" : parameter.getValue(), "UTF-8"));
			}
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
