package com.nornera.android.ads.custom;

import android.content.Context;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdRequest;
import com.nornera.android.ads.AdType;
import com.nornera.android.ads.core.AdRequestDispatcher;
import com.nornera.android.ads.core.AdRequestTask;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.ExtendedAdvertisement;
import com.nornera.android.util.AdRequestParams;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.Feature;
import com.nornera.android.profile.UserProfile;

/**
 * Class responsible for handling custom ads requests.
 */
public class CustomAdManager
{

	private CustomAdManager()
	{
	}

	/**
	 * Returns false after posting INVALID_SDK_VERSION to the listener when the Android SDK version
	 * is unsupported, so callers must skip the request then.
	 */
	private static boolean checkForErrorsBeforeRequesting(RequestListener listener)
	{
		if(!ManifestValidator.isSdkVersionSupported())
		{
            DebugLog.warn("Request ad failed. Unsupported Android SDK version.");
            notifyAdError(listener, AdError.INVALID_SDK_VERSION);
			return false;
		}
		return true;
	}

	/**
	 * Errors always reach the listener through MainThreadExecutor.post, never by a direct call; a
	 * null listener fails only inside the posted task.
	 */
	static void notifyAdError(final RequestListener listener, final AdError error)
	{
		MainThreadExecutor.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdError(error);
			}
		});
	}

	/**
	 * Default method to request a custom ad.
	 * 
	 * @param context
	 * @param adRequest The request parameters.
	 * @param listener A listener to handle errors and receive the response.
	 */
	public static void requestAd(final Context context, AdRequest adRequest, final RequestListener listener)
	{
		if(checkForErrorsBeforeRequesting(listener))
		{
			// adRequest may be null, as when the two-argument overload could not build one; the
			// log then leaves it out.
			DebugLog.info("Requesting CustomAd" + (adRequest != null ? ". " + adRequest : ""));

			AdRequestParams message = new AdRequestParams(AdType.CUSTOM, adRequest, 7);

			AdRequestTask<ExtendedAdvertisement, Void> request = new AdRequestTask<ExtendedAdvertisement, Void>(context, message)
			{

				@Override
				public void onError(final AdError error)
				{
					DebugLog.warn("CustomAd request has faield with error: " + error);
					notifyAdError(listener, error);
				}

				@Override
				public void onSuccess(ExtendedAdvertisement ad)
				{
					DebugLog.info("CustomAd received");
					// The response is built on the callback's own thread; only the listener call
					// is posted.
					final CustomAdResponse response = new CustomAdResponse(ad);
					MainThreadExecutor.post(new Runnable()
					{
						@Override
						public void run()
						{
							listener.onAdReceived(response);
						}
					});
				}
			};

			AdRequestDispatcher.dispatch(request);
		}
	}

	/**
	 * Same as {@link #requestAd(Context, com.nornera.android.ads.AdRequest, RequestListener)} with no targeting
	 * information.
	 * 
	 * @param context our application context.
	 * @param listener
	 */
	public static void requestAd(final Context context, RequestListener listener)
	{
		// Left null when Feature.SDK cannot start, so the request then carries no targeting and no
		// saved user profile.
		AdRequest adRequest = null;

		if(Feature.SDK.canStart())
		{
			adRequest = new AdRequest();
			UserProfile userProfile = UserProfile.getSavedProfile(context);
			adRequest.setUserProfile(userProfile);
		}

		requestAd(context, adRequest, listener);
	}

	/**
	 * Listener interface for callbacks during a custom ad request.
	 */
	public static interface RequestListener
	{

		/**
		 * The method that will be called when the ad is successfully retrieved.
		 */
		public void onAdReceived(CustomAdResponse response);

		/**
		 * The method that will be called when the ad failed to load.
		 */
		public void onAdError(AdError adError);

	}

}
