/*
 * Handles exceptions from threads whose names start with AdWorker by logging them under the ADMOB
 * tag and dropping them, so they do not reach the wrapped handler. Other threads' exceptions go to
 * the wrapped handler, or are rethrown inside a RuntimeException when none was given. MainActivity
 * installs it in onCreate.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

class MainExceptionHandler implements Thread.UncaughtExceptionHandler {

	final MainActivity activity;

	final Thread.UncaughtExceptionHandler defaultHandler;

	MainExceptionHandler(MainActivity activity, Thread.UncaughtExceptionHandler defaultHandler) {
		this.activity = activity;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String threadName = thread.getName();
		if (threadName.startsWith("AdWorker")) {
			Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
		} else {
			if (defaultHandler != null) {
				this.defaultHandler.uncaughtException(thread, ex);
			} else {
				throw new RuntimeException("No default uncaught exception handler.", ex);
			}
		}
	}

}
