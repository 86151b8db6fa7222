package com.nornera.android.util;

import com.nornera.android.resources.exception.NorneRaException;

/**
 * One HTTP exchange that can be run once and cancelled.
 */
public interface RequestCanceller
{
	HttpResponse execute() throws NorneRaException;

	void cancel();

	boolean isCanceled();
}
