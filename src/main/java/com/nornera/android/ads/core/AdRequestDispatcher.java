/*
 * Each ad request takes two hops. dispatch goes off the main thread to create the analytics
 * record, then request builds an authorized POST that RequestExecutor runs with the params'
 * timeout. The parsed ad is stamped with the record's id, and its creative and ad ids are logged.
 * Success logs the elapsed time and failure logs the error with it, and each then calls the task.
 */
package com.nornera.android.ads.core;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.ads.AdError;
import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.models.Advertisement;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.LoadException;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.AdObjectFactory;
import com.nornera.android.util.AdRequestParams;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.NetworkException;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTask;
import com.nornera.android.util.RequestTimeoutException;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Runs ad requests: POSTs the parameters to the ads API's /ad_for, whose answer is the ad's JSON, and hands
 * the parsed and validated ad, or an {@link AdError}, to the task. Each request gets an analytics record, whose id
 * the ad carries as its load time.
 */
public final class AdRequestDispatcher
{
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private AdRequestDispatcher()
	{
	}

	/**
	 * Adds AdvertisementException's handler to a new router; CategoriesRequester's requests use
	 * the same router.
	 */
	static ErrorRouter createErrorRouter()
	{
		ErrorRouter router = new ErrorRouter();
		router.addHandler(AdvertisementException.ERROR_HANDLER);
		return router;
	}

	public static <T extends Advertisement> void dispatch(final AdRequestTask<T, ?> task)
	{
		// The analytics record is written off the main thread, so the request starts from there.
		MainThreadExecutor.runAsync(new Runnable()
		{
			@Override
			public void run()
			{
				request(task, AnalyticsLogger.getInstance(task.getContext()).createAnalyticsRecord());
			}
		});
	}

	private static <T extends Advertisement> void request(final AdRequestTask<T, ?> task, final long analyticsId)
	{
		final Context context = task.getContext();
		final AdRequestParams params = task.getParams();
		final AnalyticsLogger logger = AnalyticsLogger.getInstance(context);
		// elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the
		// durations logged in onSuccess and onError are real elapsed time.
		final long start = SystemClock.elapsedRealtime();
		// These go into the record before the request is built, so a request that fails early
		// still has its connection, agent and type logged.
		logger.recordConnection(analyticsId);
		logger.recordRequestAgent(analyticsId, params.getRequestAgent());
		logger.recordAdType(analyticsId, params.getAdType().getValue());
		RequestExecutor.executeAsync(new RequestTask<T>(createErrorRouter())
		{
			@Override
			public HttpRequest createRequest() throws NorneRaException
			{
				// The registration check runs before each request is built.
				ManifestValidator.checkAdsRegistration(context);
				HttpRequest request = new QueryHttpRequest(context, ServerEndpoints.getAdForRequest());
				// The body is the params' JSON encoded as UTF-8.
				request.setBody(params.toJson(context).toString().getBytes(UTF_8), "application/json");
				return request;
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				// getInstance also updates the token's credentials when the client's app id has
				// changed.
				return RequestExecutor.createAuthRequest(context, AdsToken.getInstance(context));
			}

			@Override
			public T parseResponse(byte[] bytes) throws Exception
			{
				// parseAd picks the ad class from the request's ad type, so T must be the class
				// that type maps to.
				T ad = AdObjectFactory.parseAd(new JSONObject(new String(bytes, UTF_8)), params.getAdType());
				// The load time carries the analytics id, so later stages (ContentLoader logs the
				// WebView load under ad.getLoadTime()) write into the same record.
				ad.setLoadTime(analyticsId);
				logger.recordCrId(analyticsId, ad.getCreativeId());
				logger.recordCpId(analyticsId, ad.getAdId());
				return ad;
			}
		}, new RequestCallback<T>()
		{
			@Override
			public void onSuccess(T ad)
			{
				// Measured from before the request was built, so it includes authorization and
				// parsing.
				logger.recordDuration(analyticsId, SystemClock.elapsedRealtime() - start);
				task.onSuccess(ad);
			}

			@Override
			public void onError(NorneRaException exception)
			{
				AdError error = toAdError(exception);
				logger.recordJsonThrowableError(analyticsId, error, exception, SystemClock.elapsedRealtime() - start);
				task.onError(error);
			}
		}, params.getTimeout(), params.getTimeUnit());
	}

	/**
	 * The checks run in order and the first match wins: AdvertisementException gives NO_FILL;
	 * NetworkException or RequestTimeoutException gives NETWORK_ERROR; LoadException gives
	 * INVALID_AD; any other exception gives INTERNAL_ERROR.
	 */
	static AdError toAdError(NorneRaException exception)
	{
		if(exception instanceof AdvertisementException)
		{
			return AdError.NO_FILL;
		}
		if(exception instanceof NetworkException || exception instanceof RequestTimeoutException)
		{
			return AdError.NETWORK_ERROR;
		}
		return exception instanceof LoadException ? AdError.INVALID_AD : AdError.INTERNAL_ERROR;
	}
}
