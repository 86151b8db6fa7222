/*
 * Appends each map entry to the url as a UTF-8 form-encoded name=value pair, in the map's
 * iteration order. For example, "a/b?x=1" with {q: "a b"} gives "a/b?x=1&q=a+b", and a null value
 * is sent as "null".
 */
package com.nornera.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a url with a query from parameters.
 */
public final class QueryParser
{
	private QueryParser()
	{
	}

	public static String buildQuery(String url, Map<String, Object> params) throws UnsupportedEncodingException
	{
		StringBuilder query = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for(Map.Entry<String, Object> param : params.entrySet())
		{
			query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			separator = '&';
		}
		return query.toString();
	}
}
