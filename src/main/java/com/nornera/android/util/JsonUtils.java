package com.nornera.android.util;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON from response bytes, and merging of objects.
 */
public final class JsonUtils
{
	private JsonUtils()
	{
	}

	public static JSONObject toJsonObject(byte[] bytes) throws UnsupportedEncodingException, JSONException
	{
		return new JSONObject(new String(bytes, "UTF-8"));
	}

	public static JSONArray toJsonArray(byte[] bytes) throws JSONException
	{
		try
		{
			return new JSONArray(new String(bytes, "UTF-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Copies every key of the source into the target.
	 */
	public static void mergeJson(JSONObject target, JSONObject source)
	{
		try
		{
			for(Iterator<String> keys = source.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				target.put(key, source.get(key));
			}
		}
		catch(JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether both are null or equal.
	 */
	public static boolean objectsEqual(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
