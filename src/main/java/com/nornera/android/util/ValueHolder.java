package com.nornera.android.util;

/**
 * Holds one value, to be set from another thread or an inner class.
 */
public class ValueHolder<T>
{
	private T value;

	public ValueHolder(T value)
	{
		this.value = value;
	}

	public T get()
	{
		return value;
	}

	public void set(T value)
	{
		this.value = value;
	}
}
