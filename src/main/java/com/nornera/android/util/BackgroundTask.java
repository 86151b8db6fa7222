package com.nornera.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground through MainThreadExecutor.runAsync; postToMainThread hands work back to the
 * main thread.
 */
public abstract class BackgroundTask
{
    private Handler mainHandler;
    private boolean started;
    private boolean finished;

    public BackgroundTask()
    {
        // Bound to the main looper, so construction on any thread still posts to the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void doInBackground();

    public void postToMainThread(Runnable task)
    {
        mainHandler.post(task);
    }

    public final void execute()
    {
        this.started = true;
        MainThreadExecutor.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                doInBackground();
            }
        });
    }

    public boolean isDone()
    {
        return finished;
    }
}
