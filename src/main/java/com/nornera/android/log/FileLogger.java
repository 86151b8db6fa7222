package com.nornera.android.log;

import android.content.Context;

/**
 * The SDK's log file (writing it comes with the logs issue).
 */
public final class FileLogger
{
	private FileLogger()
	{
	}

	public static void write(Context context, String message)
	{
	}
}
