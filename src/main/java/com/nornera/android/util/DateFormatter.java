package com.nornera.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates as the calendar's recurrence rules write them (RFC 5545, UTC).
 */
public final class DateFormatter
{
	private DateFormatter()
	{
	}

	public static String formatDate(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
