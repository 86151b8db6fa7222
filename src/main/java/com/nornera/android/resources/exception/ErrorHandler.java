/*
 * Defines what ErrorRouter dispatches to: shouldHandler is asked with an error category, and when
 * it returns true, handle receives the full error code and may report it by throwing one of the
 * declared exceptions.
 */
package com.nornera.android.resources.exception;

import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.exception.RetailDataUploadException;
import com.nornera.android.exception.RetailException;
import com.nornera.android.exception.RetailMapException;
import com.nornera.android.util.UnableToLocateException;
import com.nornera.android.util.LocationRequestException;
import com.nornera.android.util.LocationTimeoutException2;

public abstract class ErrorHandler
{
	public abstract boolean shouldHandler(String errorCategory);

	public abstract void handle(String errorCode) throws AdvertisementException, RetailDataUploadException, RetailException, RetailMapException, UnableToLocateException, LocationRequestException, LocationTimeoutException2;
}
