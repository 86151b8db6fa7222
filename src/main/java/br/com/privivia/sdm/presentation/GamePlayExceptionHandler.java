/*
 * Uncaught-exception handler that logs exceptions from threads whose names start with AdWorker
 * under the ADMOB tag and then drops them, so they do not reach the wrapped handler. Exceptions
 * from any other thread are passed to the wrapped handler, or rethrown inside a RuntimeException
 * when none was given.
 */
package br.com.privivia.sdm.presentation;

import android.util.Log;

class GamePlayExceptionHandler implements Thread.UncaughtExceptionHandler {

	final GamePlayContainerActivity activity;

	final Thread.UncaughtExceptionHandler defaultHandler;

	GamePlayExceptionHandler(GamePlayContainerActivity activity, Thread.UncaughtExceptionHandler defaultHandler) {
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
