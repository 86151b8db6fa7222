package com.nornera.android.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log file: each message is added as one line, after its local time, to "nornera.log" in the app's
 * files folder. A failed write is dropped, so logging never breaks the caller.
 */
public final class FileLogger
{
	static final String FILE_NAME = "nornera.log";

	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	private FileLogger()
	{
	}

	public static synchronized void write(Context context, String message)
	{
		File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
		try(OutputStream out = new FileOutputStream(file, true))
		{
			out.write((dateFormat.format(new Date()) + " " + message + "\n").getBytes(Charset.forName("UTF-8")));
		}
		catch(IOException ignore)
		{
		}
	}
}
