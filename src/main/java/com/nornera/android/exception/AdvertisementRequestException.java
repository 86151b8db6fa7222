/*
 * An advertisement exception that always keeps the failure that caused it.
 */
package com.nornera.android.exception;

/**
 * An ad request failed.
 */
public class AdvertisementRequestException extends AdvertisementException
{
	public AdvertisementRequestException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
