package com.nornera.android.ads;

/**
 * Why an ad could not be requested or shown.
 */
public enum AdError
{
	/** The Android version is older than the SDK supports. */
	INVALID_SDK_VERSION,
	/** The ad server has no ad for the request. */
	NO_FILL,
	/** The server could not be reached, or did not answer in time. */
	NETWORK_ERROR,
	/** The ad or its content was invalid. */
	INVALID_AD,
	INTERNAL_ERROR
}
