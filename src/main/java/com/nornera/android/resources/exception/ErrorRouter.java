/*
 * Turns the "errors" array of a JSON server response into a single exception. Each error string is
 * reduced to a code and a category. It is then passed, in registration order, to every added
 * ErrorHandler that accepts the category. A NorneRaException thrown by a handler ends dispatching
 * and becomes the result.
 */
package com.nornera.android.resources.exception;

import android.util.Log;

import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.exception.RetailDataUploadException;
import com.nornera.android.exception.RetailException;
import com.nornera.android.exception.RetailMapException;
import com.nornera.android.util.UnableToLocateException;
import com.nornera.android.util.LocationRequestException;
import com.nornera.android.util.LocationTimeoutException2;
import com.nornera.android.util.FeatureFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorRouter
{
	private static final String TAG = ErrorRouter.class.getSimpleName();

	/**
	 * List of handlers for specific error messages
	 */
	private final List<ErrorHandler> handlers;

	public ErrorRouter()
	{
		handlers = new ArrayList<ErrorHandler>();
	}

	/**
	 * Parse server response error field, creating the appropriate exception for it
	 *
	 * @param response The server response JSON object
	 * @return The appropriate exception if any are found
	 */
	public NorneRaException parseResponseError(JSONObject response) throws JSONException
	{
		// Returns null when the key is absent or the array is empty; if no handler throws, a
		// generic exception naming only the first error is returned.
		if (response.has("errors"))
		{
			JSONArray errors = response.getJSONArray("errors");
			if (FeatureFlags.isFirstFlag())
				Log.d(TAG, "Response errors: " + errors);
			if (errors.length() > 0)
			{
				try
				{
					for (int i = 0; i < errors.length(); i++)
					{
						dispatch(errors.getString(i));
					}
					return new NorneRaException("Request error: " + errors.getString(0));
				}
				catch (NorneRaException e)
				{
					// Errors after the one whose handler threw are never dispatched; the caught
					// exception gets the whole response attached.
					e.setExtras(response);
					return e;
				}
			}
		}
		return null;
	}

	public void addHandler(ErrorHandler handler)
	{
		handlers.add(handler);
	}

	public void dispatch(String errorCode) throws AdvertisementException, RetailDataUploadException, RetailException, RetailMapException, UnableToLocateException, LocationRequestException, LocationTimeoutException2
	{
		// Example: "auth.expired#3" becomes code "auth.expired" and category "auth". An empty
		// code, or one made only of dots, makes nextToken throw NoSuchElementException.
		errorCode = errorCode.split("#", 2)[0];
		String errorCategory = new StringTokenizer(errorCode, ".").nextToken();
		for (ErrorHandler handler : handlers)
			if (handler.shouldHandler(errorCategory))
				handler.handle(errorCode);
	}
}
