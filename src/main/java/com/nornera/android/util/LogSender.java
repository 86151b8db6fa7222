package com.nornera.android.util;

import android.content.Context;

import java.io.IOException;
import java.util.List;

/**
 * Sends log lines to the log sink. There is no sink in this build yet (it comes with the logs issue), so
 * every send fails and the lines stay stored.
 */
public final class LogSender
{
	private LogSender()
	{
	}

	public static void send(Context context, String stream, String partitionKey, List<String> lines, String region,
	                        String accessKey, String secretKey) throws IOException
	{
		throw new IOException("No log sink");
	}
}
