package com.nornera.android.util;

/**
 * How a request uses the SDK's response cache: DEFAULT answers from the cache when it holds the key,
 * FORCE_UPDATE always asks the server; both keep the new response.
 */
public class CachePolicy
{
	public enum Mode
	{
		DEFAULT,
		FORCE_UPDATE
	}

	private final String key;
	private final Mode mode;

	public CachePolicy(String key, Mode mode)
	{
		this.key = key;
		this.mode = mode;
	}

	public String getKey()
	{
		return key;
	}

	public Mode getMode()
	{
		return mode;
	}
}
