/*
 * One shared cache keeps each entry as a file named from its key's hash, inside the app's cache
 * folder. put and setCacheSize both call trim, which keeps the newest files within the byte limit
 * (10 MiB unless set). The methods synchronize on the single instance.
 */
package com.nornera.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The SDK's response cache: files in the application's cache folder, the oldest dropped past the size set.
 */
public final class CacheManager
{
	private static CacheManager instance;

	private final File folder;
	private long cacheSize = 10 * 1024 * 1024;

	private CacheManager(Context context)
	{
		folder = new File(context.getCacheDir(), "nornera");
	}

	public static synchronized CacheManager getInstance(Context context)
	{
		if(instance == null)
		{
			// Only the application context is kept, so the instance holds no activity.
			instance = new CacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void setCacheSize(long cacheSize)
	{
		this.cacheSize = cacheSize;
		trim();
	}

	synchronized byte[] get(String key)
	{
		File file = fileFor(key);
		try
		{
			return file.exists() ? Files.readAllBytes(file.toPath()) : null;
		}
		catch(IOException e)
		{
			return null;
		}
	}

	synchronized void put(String key, byte[] data)
	{
		folder.mkdirs();
		try(FileOutputStream out = new FileOutputStream(fileFor(key)))
		{
			out.write(data);
		}
		catch(IOException e)
		{
			// A failed write returns early and skips trim.
			return;
		}
		trim();
	}

	private File fileFor(String key)
	{
		return new File(folder, Integer.toHexString(key.hashCode()));
	}

	private void trim()
	{
		File[] files = folder.listFiles();
		if(files == null)
		{
			return;
		}
		Arrays.sort(files, new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				// Sorts newest first. The running total counts from the newest file, and once it
				// passes cacheSize every remaining older file is deleted. With a 10 MiB limit and
				// files of 6, 3 and 4 MiB, the 4 MiB one goes.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long total = 0;
		for(File file : files)
		{
			total += file.length();
			if(total > cacheSize)
			{
				file.delete();
			}
		}
	}
}
