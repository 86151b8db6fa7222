/*
 * Sends the ads API's secondary requests through RequestExecutor, with the same error router as
 * the ad requests. The categories request is checked against the ads registration, authorized with
 * the ads token and parsed into a sorted list. The tracking calls go unauthorized to the url the
 * ad gives, and their response bodies are ignored.
 */
package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ResponseParser;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.models.Category;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.LocaleUtils;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The ads API's requests besides the ad itself: the categories (GET /categories), and the tracking urls
 * that an ad carries (its view, click and back-to-application urls), which are called as they are.
 */
public final class CategoriesRequester
{
	private CategoriesRequester()
	{
	}

	public static void requestCategories(final Context context, final Locale locale,
	                                     RequestCallback<List<Category>> callback)
	{
		RequestExecutor.executeAsync(new RequestTask<List<Category>>(AdRequestDispatcher.createErrorRouter())
		{
			@Override
			public HttpRequest createRequest() throws NorneRaException
			{
				ManifestValidator.checkAdsRegistration(context);
				HttpRequest request = new QueryHttpRequest(context, ServerEndpoints.getCategoriesRequest());
				if(locale != null)
				{
					// A null locale sends no locale parameter.
					request.addParameter("locale", LocaleUtils.formatLocale(locale));
				}
				return request;
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				return RequestExecutor.createAuthRequest(context, AdsToken.getInstance(context));
			}

			@Override
			public List<Category> parseResponse(byte[] bytes) throws Exception
			{
				// The parsed categories are copied into a list so they can be sorted with
				// Category's comparator, which gives the caller a set order whatever order the
				// parser returned.
				List<Category> categories = new ArrayList<Category>(
						Category.parseSetFromJSON(ResponseParser.jsonObjectParser.parse(bytes)));
				Collections.sort(categories, Category.getComparator());
				return categories;
			}
		}, callback);
	}

	public static void registerViewUrl(Context context, String url, RequestCallback<Void> callback)
	{
		// View and click tracking both send the same request, only to different urls.
		track(context, url, null, callback);
	}

	public static void requestClick(Context context, String url, RequestCallback<Void> callback)
	{
		track(context, url, null, callback);
	}

	/**
	 * @param delay the time away from the application, in milliseconds, sent as the parameter "delay".
	 */
	public static void requestBackToApplication(Context context, String url, long delay,
	                                            RequestCallback<Void> callback)
	{
		// A delay of 4500 ms is sent as the parameter delay=4500.
		track(context, url, String.valueOf(delay), callback);
	}

	private static void track(final Context context, final String url, final String delay,
	                          RequestCallback<Void> callback)
	{
		RequestExecutor.executeAsync(new RequestTask<Void>(AdRequestDispatcher.createErrorRouter())
		{
			@Override
			public HttpRequest createRequest()
			{
				// A plain HttpRequest on the ad's own url, with no registration check, unlike the
				// categories request.
				HttpRequest request = new HttpRequest(context, url);
				if(delay != null)
				{
					request.addParameter("delay", delay);
				}
				return request;
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				// No auth request, so no token is added to tracking calls.
				return null;
			}

			@Override
			public Void parseResponse(byte[] bytes)
			{
				// The body is ignored, and the callback gets null on success.
				return null;
			}
		}, callback);
	}
}
