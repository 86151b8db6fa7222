package com.nornera.android.util;

/**
 * The device capabilities that DeviceCapabilities reports to rich ads.
 */
public enum DeviceFeature
{
	CALENDAR,
	INLINE_VIDEO,
	STORE_PICTURE,
	TEL,
	SMS
}
