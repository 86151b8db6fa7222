package com.nornera.android.util;

/**
 * Reads the log sink's encoded settings (reading them comes with the logs issue; nothing is decoded here).
 */
public final class EncryptedSetCodec
{
	private EncryptedSetCodec()
	{
	}

	public static String fromString(String encoded)
	{
		return null;
	}
}
