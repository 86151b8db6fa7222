// Stand-in for Google Play services' PendingResult: the stand-in services finish each call before returning it.
package com.google.android.gms.common.api;

public final class PendingResult<R> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
