/*
 * Pairs each value with its id by index, in two lists that grow together; changing only one of the
 * returned lists breaks the pairing.
 */
package com.nornera.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Values with the database ids they were read from.
 */
public class IdValueList<T>
{
	private final List<Long> ids = new ArrayList<Long>();
	private final List<T> values = new ArrayList<T>();

	public void add(long id, T value)
	{
		ids.add(id);
		values.add(value);
	}

	public boolean isEmpty()
	{
		return ids.isEmpty();
	}

	public List<Long> getIds()
	{
		return ids;
	}

	public List<T> getValues()
	{
		return values;
	}
}
