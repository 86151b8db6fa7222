package com.nornera.android.util;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * Time checks on the elapsed-realtime clock, and the hour of the day.
 */
public final class TimeUtils
{
	private TimeUtils()
	{
	}

	public static boolean hasElapsed(long since, long interval)
	{
		return SystemClock.elapsedRealtime() - since >= interval;
	}

	public static int getHourOfDay()
	{
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
}
