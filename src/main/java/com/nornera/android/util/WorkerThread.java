/*
 * Lets callers post before the thread runs: before start creates the Handler, post and postAtFront
 * keep tasks in a list, and start replays that list in order. Every method that touches handler or
 * pending is synchronized, so a post that races with start is not lost, and a second start does
 * nothing.
 */
package com.nornera.android.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.TimeUnit;

/**
 * A thread with a message queue. Tasks posted before {@link #start()} wait until it runs.
 */
public class WorkerThread extends HandlerThread
{
	private Handler handler;
	private final java.util.List<Runnable> pending = new java.util.ArrayList<Runnable>();

	public WorkerThread(String name, UncaughtExceptionHandler exceptionHandler)
	{
		super(name);
		setUncaughtExceptionHandler(exceptionHandler);
	}

	@Override
	public synchronized void start()
	{
		if(handler == null)
		{
			super.start();
			handler = new Handler(getLooper());
			for(Runnable task : pending)
			{
				handler.post(task);
			}
			pending.clear();
		}
	}

	public synchronized Handler getHandler()
	{
		return handler;
	}

	public synchronized void post(Runnable task)
	{
		if(handler == null)
		{
			pending.add(task);
		}
		else
		{
			handler.post(task);
		}
	}

	public void postDelayed(final Runnable task, final long delay, final TimeUnit unit)
	{
		// The delay starts only when this wrapper runs on the thread, where getHandler is already
		// non-null.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				getHandler().postDelayed(task, unit.toMillis(delay));
			}
		});
	}

	public synchronized void postAtFront(Runnable task)
	{
		if(handler == null)
		{
			pending.add(0, task);
		}
		else
		{
			handler.postAtFrontOfQueue(task);
		}
	}
}
