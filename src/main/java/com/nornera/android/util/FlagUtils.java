/*
 * Tests bit flags: hasFlag needs every bit of the mask to be set, so a mask of 0 always passes.
 */
package com.nornera.android.util;

/**
 * Bit flag checks.
 */
public final class FlagUtils
{
	private FlagUtils()
	{
	}

	public static boolean hasFlag(int flags, int flag)
	{
		return (flags & flag) == flag;
	}
}
