package com.nornera.android.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Keys that sort names without regard to case or accents.
 */
public final class CollationKeys
{
	private CollationKeys()
	{
	}

	public static String getCollationKey(String name)
	{
		if(name == null)
		{
			return "";
		}
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
