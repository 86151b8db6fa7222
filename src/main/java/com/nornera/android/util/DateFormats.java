package com.nornera.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats that ads use.
 */
public final class DateFormats
{
	private DateFormats()
	{
	}

	/**
	 * W3C date and time with minutes and zone, for example 2016-03-24T09:00-03:00.
	 */
	public static DateFormat getDefault()
	{
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX", Locale.US);
	}
}
