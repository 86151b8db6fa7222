package com.nornera.android.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Set;

/**
 * Stores a set of values in Base64, without encryption: the fallback when {@link EncryptedSetCodec} cannot encrypt.
 */
public final class SetCodec
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private SetCodec()
	{
	}

	public static void encode(Set<String> values, Set<String> encoded)
	{
		for(String value : values)
		{
			encoded.add(Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP));
		}
	}

	public static void decode(Set<String> encoded, Set<String> values)
	{
		for(String value : encoded)
		{
			values.add(new String(Base64.decode(value, Base64.NO_WRAP), UTF8));
		}
	}
}
