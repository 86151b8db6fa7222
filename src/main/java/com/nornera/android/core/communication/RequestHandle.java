package com.nornera.android.core.communication;

import com.nornera.android.util.Request;
import com.nornera.android.util.RequestCanceller;
import com.nornera.android.util.RequestState;

import java.util.concurrent.Future;

/**
 * The request handle, with finishing and cancelling features.
 */
public final class RequestHandle<T>
{
    private RequestCanceller canceller;
    private RequestState state;
    private Future<T> future;
    private final Request<T> request;

    RequestHandle(final Request<T> request)
    {
        this.request = request;
    }

    /**
     * Marks this request as finished. This might trigger data cleanup.
     *
     * @see RequestCanceller#cancel
     */
    public synchronized void finish()
    {
        // Don't override it if was previously cancelled
        if (state != RequestState.CANCELED)
        {
            state = RequestState.FINISHED;
        }

        // Runs the canceller cleanup even when the request was cancelled. It is skipped only when
        // the canceller already reports itself cancelled.
        if (canceller != null && !canceller.isCanceled())
        {
            canceller.cancel();
        }
    }

    /**
     * Sets a request canceller
     *
     * @param canceller The request canceller
     */
    public synchronized void setCanceller(final RequestCanceller canceller)
    {
        this.canceller = canceller;
    }

    public void setFuture(final Future<T> future)
    {
        this.future = future;
    }

    /**
     * @return <code>True</code> if this request hasn't been finished nor cancelled.
     */
    public synchronized boolean isActive()
    {
        return state != RequestState.CANCELED && state != RequestState.FINISHED;
    }

    /**
     * @return <code>True</code> if this request was cancelled.
     */
    public synchronized boolean isCanceled()
    {
        return state == RequestState.CANCELED;
    }

    /**
     * The check and the finish happen under one lock. So only one caller can get true for a given
     * handle, and cancel cannot slip in between.
     */
    public synchronized boolean finishIfActive()
    {
        boolean active = isActive();
        if (active)
        {
            finish();
        }
        return active;
    }

    public synchronized void markRunning()
    {
        // Only CANCELED blocks this. A FINISHED handle goes back to RUNNING.
        if (state != RequestState.CANCELED)
        {
            state = RequestState.RUNNING;
        }
    }

    public void cancel()
    {
        synchronized (this)
        {
            // Overwrites any earlier state, FINISHED included.
            state = RequestState.CANCELED;
            if (future != null)
            {
                // Passing true lets the running task be interrupted.
                future.cancel(true);
            }
            if (canceller != null)
            {
                canceller.cancel();
            }

            // Notify anyone waiting on this lock
            synchronized (this)
            {
                notifyAll();
            }
        }
    }

    public Request<T> getRequest()
    {
        return request;
    }

    public RequestCanceller getCanceller()
    {
        return canceller;
    }
}
