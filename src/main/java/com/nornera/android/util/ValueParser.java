/*
 * Each parser returns null for a null value and otherwise accepts either a typed value or its
 * text. The list parsers turn the value into a list with toList and then parse each item with the
 * single-value parser, so one bad item fails the whole list with InvalidParameterException.
 */
package com.nornera.android.util;

import org.json.JSONArray;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Reads the values of an ad command's parameters: strings, numbers, dates and lists of them (a list is a
 * collection, a JSON array or a comma separated string). A missing value gives null.
 */
public final class ValueParser
{
	private ValueParser()
	{
	}

	public static String parseString(Object value)
	{
		return value != null ? value.toString() : null;
	}

	public static Integer parseInteger(Object value)
	{
		if(value == null)
		{
			return null;
		}
		try
		{
			// A Number is truncated by intValue, so 2.9 gives 2. Other values are trimmed text, so
			// " 12 " gives 12 and "12a" throws.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			throw new InvalidParameterException("Invalid number: " + value);
		}
	}

	public static Date parseDate(Object value, DateFormat format)
	{
		if(value == null)
		{
			return null;
		}
		try
		{
			// A Number is read as epoch milliseconds; text goes through the caller's format.
			return value instanceof Number ? new Date(((Number) value).longValue()) : format.parse(value.toString().trim());
		}
		catch (ParseException e)
		{
			throw new InvalidParameterException("Invalid date: " + value);
		}
	}

	public static List<Integer> parseIntegerList(Object value)
	{
		List<Object> items = toList(value);
		List<Integer> list = items != null ? new ArrayList<Integer>() : null;
		for(int i = 0; items != null && i < items.size(); i++)
		{
			list.add(parseInteger(items.get(i)));
		}
		return list;
	}

	public static List<Date> parseDateList(Object value, DateFormat format)
	{
		List<Object> items = toList(value);
		List<Date> list = items != null ? new ArrayList<Date>() : null;
		for(int i = 0; items != null && i < items.size(); i++)
		{
			list.add(parseDate(items.get(i), format));
		}
		return list;
	}

	private static List<Object> toList(Object value)
	{
		if(value == null)
		{
			return null;
		}
		if(value instanceof Collection)
		{
			// The collection is copied into a new list before its items are parsed.
			return new ArrayList<Object>((Collection<?>) value);
		}
		if(value instanceof JSONArray)
		{
			List<Object> list = new ArrayList<Object>();
			for(int i = 0; i < ((JSONArray) value).length(); i++)
			{
				list.add(((JSONArray) value).opt(i));
			}
			return list;
		}
		// Any other value is split on commas without trimming, so "1, 2" yields "1" and " 2",
		// which the item parsers then trim. An empty string yields one empty item, which
		// parseInteger rejects.
		return new ArrayList<Object>(Arrays.asList(value.toString().split(",")));
	}
}
