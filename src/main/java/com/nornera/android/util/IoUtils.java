/*
 * Copies streams and closes resources without throwing.
 */
package com.nornera.android.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IoUtils
{
	private IoUtils()
	{
	}

	/**
	 * Neither stream is flushed or closed; the caller owns both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		for(int n; (n = in.read(buffer)) != -1; )
		{
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Null is ignored, and an IOException from close is swallowed.
	 */
	public static void closeQuietly(Closeable closeable)
	{
		try
		{
			if(closeable != null)
			{
				closeable.close();
			}
		}
		catch (IOException ignored)
		{
		}
	}
}
