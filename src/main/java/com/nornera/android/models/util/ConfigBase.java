/*
 * Reads and writes a model's fields by reflection. configFields collects the non-static fields
 * marked with ConfigKey in the class and its superclasses. fromJson converts each JSON value to
 * the field's declared type, and toJson turns field values back into JSON values, nesting Jsonable
 * models and lists. Any failure in either direction is rethrown as an InvalidMappingException
 * naming the class.
 */
package com.nornera.android.models.util;

import com.nornera.android.models.exceptions.InvalidMappingException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the {@link ConfigKey} fields of a class and of its superclasses to and from JSON.
 */
public abstract class ConfigBase implements Jsonable, Serializable
{
	@Override
	public void parseFromJSON(JSONObject jsonObject) throws InvalidMappingException
	{
		try
		{
			for(Field field : configFields(getClass()))
			{
				String key = field.getAnnotation(ConfigKey.class).key();
				// A missing key or a JSON null leaves the field at its current value, so initial
				// values survive.
				if(jsonObject.has(key) && !jsonObject.isNull(key))
				{
					field.set(this, fromJson(jsonObject.get(key), field.getType(), field));
				}
			}
		}
		catch(Exception e)
		{
			throw new InvalidMappingException("Cannot map " + getClass().getSimpleName() + " from JSON", e);
		}
	}

	@Override
	public JSONObject parseToJSON() throws InvalidMappingException
	{
		try
		{
			JSONObject json = new JSONObject();
			for(Field field : configFields(getClass()))
			{
				Object value = field.get(this);
				// Null fields are left out, not written as JSON null.
				if(value != null)
				{
					json.put(field.getAnnotation(ConfigKey.class).key(), toJson(value));
				}
			}
			return json;
		}
		catch(Exception e)
		{
			throw new InvalidMappingException("Cannot map " + getClass().getSimpleName() + " to JSON", e);
		}
	}

	private static List<Field> configFields(Class<?> clazz)
	{
		List<Field> fields = new ArrayList<Field>();
		// Walks from the concrete class up to, but not including, Object, so the class's own
		// fields are listed before inherited ones.
		for(Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
		{
			for(Field field : c.getDeclaredFields())
			{
				if(field.isAnnotationPresent(ConfigKey.class) && !Modifier.isStatic(field.getModifiers()))
				{
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Object fromJson(Object value, Class<?> type, Field field) throws Exception
	{
		if(type == String.class)
			return value.toString();
		// A non-numeric JSON value fails this cast; fractions are truncated, so 2.9 read into an
		// int field gives 2.
		if(type == int.class || type == Integer.class)
			return ((Number) value).intValue();
		if(type == long.class || type == Long.class)
			return ((Number) value).longValue();
		if(type == double.class || type == Double.class)
			return ((Number) value).doubleValue();
		if(type == float.class || type == Float.class)
			return ((Number) value).floatValue();
		// Accepts a JSON boolean or any value whose text parses as one, so "TRUE" gives true and
		// "yes" gives false.
		if(type == boolean.class || type == Boolean.class)
			return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
		if(Jsonable.class.isAssignableFrom(type))
		{
			return JsonMapper.fromJson((JSONObject) value, type);
		}
		if(List.class.isAssignableFrom(type))
		{
			// The item type comes from the field's generic parameter, so the items of a
			// List<Integer> go through the Integer branch.
			Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>(array.length());
			for(int i = 0; i < array.length(); i++)
			{
				list.add(fromJson(array.get(i), itemType, null));
			}
			return list;
		}
		throw new InvalidMappingException("Unsupported field type " + type.getName());
	}

	private static Object toJson(Object value)
	{
		if(value instanceof Jsonable)
			return ((Jsonable) value).parseToJSON();
		if(value instanceof List)
		{
			JSONArray array = new JSONArray();
			for(Object item : (List<?>) value)
			{
				array.put(toJson(item));
			}
			return array;
		}
		return value;
	}
}
