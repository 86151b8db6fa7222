package com.nornera.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs a task once after a delay on the main thread, unless it is cancelled first.
 */
public class CancellableTask
{
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private Runnable task;

	public synchronized void schedule(Runnable task, long delay, TimeUnit unit)
	{
		cancel();
		this.task = task;
		HANDLER.postDelayed(task, unit.toMillis(delay));
	}

	public synchronized void cancel()
	{
		if(task != null)
		{
			HANDLER.removeCallbacks(task);
			task = null;
		}
	}
}
