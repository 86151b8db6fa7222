package com.nornera.android.util;

/**
 * The life of a request handle.
 */
public enum RequestState
{
	RUNNING,
	FINISHED,
	CANCELED
}
