package com.nornera.android.location;

/**
 * Why a location could not be given.
 */
public enum LocationError
{
	UNAVAILABLE,
	UNAUTHORIZED,
	NETWORK_UNAVAILABLE,
	WIFI_UNAVAILABLE,
	INTERNAL_ERROR
}
