// Stand-in for Google Play services' Status: the outcome of a call to the stand-in services.
package com.google.android.gms.common.api;

public final class Status {

	private final int statusCode;
	private final String statusMessage;

	/** @param statusCode 0 for success, else the service's error code (e.g. 4000 snapshot not found) */
	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
