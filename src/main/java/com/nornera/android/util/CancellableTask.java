package com.nornera.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs a task once after a delay on the main thread, unless it is cancelled first. After {@link #reset()}
 * it is pending until it runs ({@link #isFinished()}) or is cancelled.
 */
public class CancellableTask
{
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private Runnable task;
	private boolean pending;
	private boolean finished;

	public synchronized void schedule(final Runnable task, long delay, TimeUnit unit)
	{
		cancel();
		pending = true;
		this.task = new Runnable()
		{
			@Override
			public void run()
			{
				synchronized(CancellableTask.this)
				{
					CancellableTask.this.task = null;
					pending = false;
					finished = true;
				}
				task.run();
			}
		};
		HANDLER.postDelayed(this.task, unit.toMillis(delay));
	}

	public synchronized void cancel()
	{
		pending = false;
		if(task != null)
		{
			HANDLER.removeCallbacks(task);
			task = null;
		}
	}

	/**
	 * Cancels the task if it is pending.
	 *
	 * @return whether it was pending.
	 */
	public synchronized boolean cancelIfPending()
	{
		boolean wasPending = pending;
		cancel();
		return wasPending;
	}

	public synchronized boolean isScheduled()
	{
		return task != null;
	}

	public synchronized boolean isFinished()
	{
		return finished;
	}

	/**
	 * Makes it pending again, not finished, with nothing scheduled.
	 */
	public synchronized void reset()
	{
		cancel();
		pending = true;
		finished = false;
	}
}
