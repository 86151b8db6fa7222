package com.nornera.android.core.communication;

/**
 * The handle of a public request: it tells whether the request has ended and can cancel it.
 */
public final class Request
{
	private final RequestHandle<?> handle;

	private Request(RequestHandle<?> handle)
	{
		this.handle = handle;
	}

	public static Request get(RequestHandle<?> handle)
	{
		return new Request(handle);
	}

	public boolean isTerminated()
	{
		return !handle.isActive();
	}

	public void cancel()
	{
		handle.cancel();
	}
}
