/*
 * Sends an ad's click and a later return-to-app event to remote endpoints, records each outcome in
 * analytics, and forwards it to an optional caller callback. registerClick stamps the
 * elapsed-realtime clock before it sends the conversion request. registerBackToApplication needs
 * that stamp and sends the time elapsed since it along with the backup URL. saveState and
 * restoreState carry the advertisement, destination and stamp through a Bundle, so a click and its
 * return can be paired after the host is recreated. Anything thrown while starting either request
 * goes to the crash logger and reaches the callback wrapped in LoadException.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.nornera.android.ads.core.ClickDestination;
import com.nornera.android.ads.core.CategoriesRequester;
import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.Advertisement;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.resources.exception.LoadException;

public class AdClickTracker
{

	//--------------------------------
	// Fields
	//--------------------------------

	static final String TAG = LogUtils.createTag(AdClickTracker.class);

	/**
	 * Supplies the conversion URL, the backup URL and the load time that both requests and their
	 * analytics use.
	 */
	Advertisement advertisement;

	private ClickDestination clickedUrls;

	/**
	 * Milliseconds from SystemClock.elapsedRealtime at the last registerClick; 0 means no click
	 * has been registered, and registerBackToApplication refuses to run in that case.
	 */
	protected long lastClickTimestamp;

	//--------------------------------
	// Constructors
	//--------------------------------

	public AdClickTracker(Advertisement advertisement, ClickDestination clickedUrls)
	{
		this.advertisement = advertisement;
		this.clickedUrls = clickedUrls;
	}

	//--------------------------------
	// Public Methods
	//--------------------------------

	public ClickDestination getClickedUrls()
	{
		return clickedUrls;
	}

	public void registerClick(Context context)
	{
		// With a null callback, the outcome is visible only in analytics and crash logs.
		registerClick(context, null);
	}

	public void registerClick(final Context context, final RequestCallback<Void> callback)
	{
		try
		{
			// The stamp is taken before the request starts, so a later return-to-app can be
			// measured even if this click's request fails.
			lastClickTimestamp = SystemClock.elapsedRealtime();

			CategoriesRequester.requestClick(context, advertisement.getConversionUrl(), new RequestCallback<Void>()
			{

				@Override
				public void onError(NorneRaException e)
				{
					// Only LoadException reaches the crash logger; every error, of any subtype, is
					// recorded as a click error.
					if(e instanceof LoadException)
					{
						CrashLogger.report(TAG, e, Feature.ADS, true);
					}
					AnalyticsLogger.getInstance(context).recordClickError(advertisement.getLoadTime(), e);

					if(callback != null)
					{
						callback.onError(e);
					}
				}

				@Override
				public void onSuccess(Void result)
				{
					AnalyticsLogger.getInstance(context).recordClick(advertisement.getLoadTime());

					// The geofence check runs only after a confirmed click, never on error.
					GeofenceManager.checkGeofencesAsync(context, advertisement);

					if(callback != null)
					{
						callback.onSuccess((Void) null);
					}
				}
			});
		}
		catch(Throwable e)
		{
			// Catches anything thrown while starting the request, for example a null
			// advertisement, so the callback always receives a NorneRaException subtype.
			CrashLogger.report(TAG, e, Feature.ADS, true);

			if(callback != null)
			{
				callback.onError(new LoadException(e));
			}
		}
	}

	public void saveState(Bundle bundle)
	{
		// These keys must match the ones restoreState reads.
		bundle.putSerializable("ClickedUrls", clickedUrls);
		bundle.putSerializable("Advertisement", advertisement);
		bundle.putLong("LastClickTimestamp", lastClickTimestamp);
	}

	public void registerBackToApplication(Context context)
	{
		registerBackToApplication(context, null);
	}

	public void registerBackToApplication(final Context context, final RequestCallback<Void> callback)
	{
		try
		{
			// Without a prior click, no request or analytics call is made; with a null callback
			// the call does nothing at all.
			if(lastClickTimestamp == 0)
			{
				if(callback != null)
				{
					callback.onError(
							new NorneRaException("Register a click before attempting to register backToApplication"));
				}
			}
			else
			{
				// Example: a click stamped at 120000 ms and a call at 125500 ms gives a delay of
				// 5500, which is sent and later recorded.
				final long delay = SystemClock.elapsedRealtime() - lastClickTimestamp;

				CategoriesRequester.requestBackToApplication(context, advertisement.getBackupUrl(), delay, new RequestCallback<Void>()
				{

					@Override
					public void onError(NorneRaException e)
					{
						if(e instanceof LoadException)
						{
							CrashLogger.report(TAG, e, Feature.ADS, true);
						}
						AnalyticsLogger.getInstance(context).recordBackToAppError(advertisement.getLoadTime(), e);

						if(callback != null)
						{
							callback.onError(e);
						}
					}

					@Override
					public void onSuccess(Void result)
					{
						AnalyticsLogger.getInstance(context).recordBackToApp(advertisement.getLoadTime(), delay);

						if(callback != null)
						{
							callback.onSuccess((Void) null);
						}
					}
				});
			}
		}
		catch(Throwable e)
		{
			CrashLogger.report(TAG, e, Feature.ADS, true);

			if(callback != null)
			{
				callback.onError(new LoadException(e));
			}
		}
	}

	/**
	 * A null bundle is ignored, and each field is replaced only if its key is present, so missing
	 * keys keep the current values.
	 */
	public void restoreState(Bundle bundle)
	{
		if(bundle != null)
		{
			if(bundle.containsKey("Advertisement"))
			{
				advertisement = (Advertisement) bundle.getSerializable("Advertisement");
			}

			if(bundle.containsKey("ClickedUrls"))
			{
				clickedUrls = (ClickDestination) bundle.getSerializable("ClickedUrls");
			}

			if(bundle.containsKey("LastClickTimestamp"))
			{
				lastClickTimestamp = bundle.getLong("LastClickTimestamp");
			}
		}
	}

	//--------------------------------
	// Object
	//--------------------------------
	@Override
	public boolean equals(Object o)
	{
		// Equality and the hash use only advertisement and clickedUrls, so trackers that differ
		// only in lastClickTimestamp are equal.
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		AdClickTracker that = (AdClickTracker) o;

		if(advertisement != null ? !advertisement.equals(that.advertisement) : that.advertisement != null)
			return false;
		if(clickedUrls != null ? !clickedUrls.equals(that.clickedUrls) : that.clickedUrls != null) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = clickedUrls != null ? clickedUrls.hashCode() : 0;
		result = 31 * result + (advertisement != null ? advertisement.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "{ad: " + advertisement + ", adClickUrls: " + getClickedUrls() + "}";
	}

}
