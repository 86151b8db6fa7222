/*
 * Runs a subclass's work once on a background thread through MainThreadExecutor.runAsync.
 * Cancellation is checked just before the work starts, and a finished flag is raised however the
 * run ends. Subclasses supply doInBackground and onError, and postToMainThread lets them hand
 * results to the main looper.
 */
package com.nornera.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground through MainThreadExecutor.runAsync; postToMainThread hands work back to the
 * main thread. A throw from doInBackground goes to onError.
 */
public abstract class BackgroundTask
{
    public static int corePoolSize = 4;
    public static int maximumPoolSize = 64;

    private Handler mainHandler;
    private boolean started;
    private volatile boolean finished;
    private volatile boolean canceled;

    /**
     * The handler is bound to the main looper rather than to the calling thread's looper, so a
     * task may be constructed on any thread.
     */
    public BackgroundTask()
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract void doInBackground();

    protected abstract void onError(Throwable throwable);

    public void postToMainThread(Runnable task)
    {
        mainHandler.post(task);
    }

    public final void start(final String tag)
    {
        this.started = true;
        MainThreadExecutor.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // cancel() only takes effect if it lands before this check; a task already
                    // inside doInBackground keeps running.
                    if (!canceled)
                    {
                        doInBackground();
                    }
                }
                catch (Throwable throwable)
                {
                    // onError runs on the same background thread as doInBackground, not on the
                    // main thread.
                    onError(throwable);
                }
                finally
                {
                    // Set after success, error and cancellation alike, so isFinished cannot tell
                    // these cases apart.
                    finished = true;
                }
            }
        });
    }

    public void cancel()
    {
        canceled = true;
    }

    public boolean isFinished()
    {
        return finished;
    }
}
