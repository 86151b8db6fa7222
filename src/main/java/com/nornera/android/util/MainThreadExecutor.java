/*
 * Posts work to the main looper, or hands it to a shared pool of daemon threads. The handler and
 * the pool are both made once, when the class loads.
 */
package com.nornera.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread ({@link #execute}, {@link #post}, {@link #schedule}) or on the SDK's pool of
 * background threads ({@link #submit}, {@link #runAsync}).
 */
public final class MainThreadExecutor
{
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * The SynchronousQueue holds no tasks, so each task needs a free or new thread. Past
	 * maximumPoolSize threads, the default policy rejects a task with RejectedExecutionException.
	 * Threads above the core count end after 60 idle seconds.
	 */
	private static final ExecutorService BACKGROUND = new ThreadPoolExecutor(BackgroundTask.corePoolSize,
			BackgroundTask.maximumPoolSize, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable, "NorneRa background");
			thread.setDaemon(true);
			return thread;
		}
	});

	private MainThreadExecutor()
	{
	}

	/**
	 * execute, post and schedule all post to the queue, so a task runs later even when called from
	 * the main thread.
	 */
	public static void execute(Runnable task)
	{
		MAIN.post(task);
	}

	public static void post(Runnable task)
	{
		MAIN.post(task);
	}

	public static void schedule(Runnable task)
	{
		MAIN.post(task);
	}

	public static <T> Future<T> submit(Callable<T> task)
	{
		return BACKGROUND.submit(task);
	}

	public static <T> Future<T> submit(Callable<T> task, boolean inBackground)
	{
		return BACKGROUND.submit(task);
	}

	public static void runAsync(Runnable task)
	{
		BACKGROUND.execute(task);
	}
}
