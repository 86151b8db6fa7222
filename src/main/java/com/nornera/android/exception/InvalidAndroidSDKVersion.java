package com.nornera.android.exception;

/**
 * The device's Android version is below the SDK's minimum.
 */
public class InvalidAndroidSDKVersion extends RuntimeException
{
	public InvalidAndroidSDKVersion(String message)
	{
		super(message);
	}
}
