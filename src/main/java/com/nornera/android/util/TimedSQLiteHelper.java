/*
 * SQLiteOpenHelper that shares one writable database among callers and closes it after an idle
 * period. acquireDatabase counts a reference and reschedules CloseDatabaseTask, and
 * releaseDatabase lowers the count. The task closes the database only when the count is zero.
 * Failures are passed to an optional handler instead of thrown.
 */
package com.nornera.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TimedSQLiteHelper extends SQLiteOpenHelper {

    final AtomicInteger referenceCount = new AtomicInteger();

    private CancellableTask closeTimer;
    private Runnable closeTask = new CloseDatabaseTask(this);
    SQLiteDatabase database;
    /**
     * Held weakly; reports are dropped when no handler was given or it has been collected.
     */
    private WeakReference<Thread.UncaughtExceptionHandler> errorHandler;

    protected TimedSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version, Thread.UncaughtExceptionHandler errorHandler) {
        super(context, name, factory, version);
        if (errorHandler != null) {
            this.errorHandler = new WeakReference<>(errorHandler);
        }
    }

    protected int getIdleTimeout() {
        return 60;
    }

    protected final void reportError(Throwable throwable) {
        if (errorHandler != null) {
            final Thread.UncaughtExceptionHandler handler = errorHandler.get();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }

    // Opens the database on the first acquire and restarts the idle close timer on every call
    public synchronized SQLiteDatabase acquireDatabase() {
        try {
            Preconditions.checkNotOnMainThread(
                    "Database methods should not be called on the main thread");
            // Only the acquire that lifts the count from 0 to 1 opens the database; a failed open
            // rolls the count back.
            if (referenceCount.incrementAndGet() == 1) {
                try {
                    database = getWritableDatabase();
                } catch (Throwable openFailure) {
                    referenceCount.decrementAndGet();
                    throw openFailure;
                }
            }
            // Each acquire replaces the pending close, so with the default 60 seconds the task
            // runs 60 seconds after the last acquire.
            if (closeTimer != null) {
                closeTimer.cancel();
            }
            closeTimer = new CancellableTask();
            closeTimer.schedule(closeTask, getIdleTimeout(), TimeUnit.SECONDS);
            return database;
        } catch (Throwable throwable) {
            // Any failure, including a main-thread call, is reported and gives a null result.
            reportError(throwable);
            return null;
        }
    }

    public synchronized void releaseDatabase() {
        try {
            Preconditions.checkNotOnMainThread(
                    "Database methods should not be called on the main thread");
            // Only lowers the count; closing is left to the timer, which checks the count when it
            // fires.
            referenceCount.decrementAndGet();
        } catch (Throwable throwable) {
            reportError(throwable);
        }
    }
}
