/*
 * Builds Jsonable models from JSON objects and arrays, and writes collections of them back. Each
 * model is created with its no-argument constructor and then fills itself through parseFromJSON.
 * Flat string maps are also copied to and from JSONObject. Failures come out as
 * InvalidMappingException.
 */
package com.nornera.android.models.util;

import com.nornera.android.models.exceptions.InvalidMappingException;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts {@link Jsonable} models and string maps to and from JSON.
 */
public final class JsonMapper
{
	private JsonMapper()
	{
	}

	/**
	 * Creates a model from its JSON object, through its no-argument constructor and
	 * {@link Jsonable#parseFromJSON(JSONObject)}.
	 */
	public static <T> T fromJson(JSONObject json, Class<T> clazz) throws InvalidMappingException
	{
		try
		{
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			// Lets the constructor be private or package-private.
			constructor.setAccessible(true);
			T item = constructor.newInstance();
			((Jsonable) item).parseFromJSON(json);
			return item;
		}
		catch(InvalidMappingException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new InvalidMappingException("Cannot create " + clazz.getSimpleName() + " from JSON", e);
		}
	}

	public static <T> Collection<T> fromJsonArray(JSONArray array, Class<T> clazz, Collection<T> collection)
			throws InvalidMappingException
	{
		try
		{
			for(int i = 0; i < array.length(); i++)
			{
				// Fills the caller's collection in place. An element that is not a JSON object
				// stops the loop, and items added before it stay in the collection.
				collection.add(fromJson(array.getJSONObject(i), clazz));
			}
			return collection;
		}
		catch(JSONException e)
		{
			throw new InvalidMappingException("Invalid " + clazz.getSimpleName() + " list", e);
		}
	}

	public static <T> Collection<T> fromJsonObject(JSONObject json, Class<T> clazz, String key, Collection<T> collection)
			throws InvalidMappingException
	{
		try
		{
			// A missing key and a value that is not an array both surface as "Missing list".
			return fromJsonArray(json.getJSONArray(key), clazz, collection);
		}
		catch(JSONException e)
		{
			throw new InvalidMappingException("Missing list \"" + key + "\"", e);
		}
	}

	public static JSONArray toJsonArray(Collection<? extends Jsonable> items) throws InvalidMappingException
	{
		JSONArray array = new JSONArray();
		for(Jsonable item : items)
		{
			array.put(item.parseToJSON());
		}
		return array;
	}

	public static JSONObject toJsonObject(Collection<? extends Jsonable> items, String key) throws InvalidMappingException
	{
		try
		{
			return new JSONObject().put(key, toJsonArray(items));
		}
		catch(JSONException e)
		{
			throw new InvalidMappingException("Cannot write list \"" + key + "\"", e);
		}
	}

	public static HashMap<String, String> toStringMap(JSONObject json)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		for(Iterator<String> keys = json.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			// optString turns nested objects and arrays into their JSON text, so every value comes
			// out a string.
			map.put(key, json.optString(key));
		}
		return map;
	}

	public static JSONObject toJSONObject(Map<String, String> map)
	{
		return new JSONObject(map);
	}
}
