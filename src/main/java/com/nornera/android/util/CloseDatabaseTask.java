/*
 * Runnable run by the helper's idle timer. It closes the shared database and passes any failure,
 * including a main-thread call, to the helper's error reporter.
 */
package com.nornera.android.util;

class CloseDatabaseTask implements Runnable {

    final TimedSQLiteHelper helper;

    CloseDatabaseTask(TimedSQLiteHelper helper) {
        this.helper = helper;
    }

    // Closes the database only when no one holds a reference to it
    @Override
    public void run() {
        try {
            // Locks the helper, as its synchronized methods do, so the reference count cannot
            // change during the check.
            synchronized (helper) {
                Preconditions.checkNotOnMainThread(
                        "Database methods should not be called on the main thread");
                if (helper.referenceCount.intValue() == 0 && helper.database != null && helper.database.isOpen()) {
                    helper.database.close();
                }
            }
        } catch (Throwable throwable) {
            helper.reportError(throwable);
        }
    }
}
