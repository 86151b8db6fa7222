/*
 * Turns ad-server JSON into typed ad objects, and produces the ad configuration that goes with a
 * request. parseAd builds one model class per ad kind and validates it, reporting failures as
 * InvalidMappingException. createFromConfig reads the "config" object from response data and saves
 * it in storage under the request's key. restoreAd uses that saved copy when the data it gets
 * yields no configuration. Both config methods choose native or display from the request's
 * native-list flag, so they agree on which class is used.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.ads.AdType;
import com.nornera.android.ads.core.AdConfig;
import com.nornera.android.ads.core.DisplayAdConfig;
import com.nornera.android.ads.nativeads.NativeAdConfig;
import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.ExtendedAdvertisement;
import com.nornera.android.models.HtmlAdvertisement;
import com.nornera.android.models.NativeAd;
import com.nornera.android.models.NotificationAd;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.resources.exception.NorneRaException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdObjectFactory
{


    /**
     * AdType predicates are checked in the fixed order display, native, notification, custom, and
     * the first match wins. Each branch validates its own model before returning it. A validation
     * AdvertisementException is rethrown as InvalidMappingException with the same message. The
     * result is cast unchecked to the caller's T, so a caller that asks for the wrong subtype gets
     * a ClassCastException at the call site.
     */
    public static <T extends Advertisement> T parseAd(JSONObject jsonObject, AdType adType)
            throws InvalidMappingException
    {
        try
        {
            Advertisement ad = null;
            if (adType.isDisplay())
            {
                HtmlAdvertisement htmlAd = new HtmlAdvertisement(jsonObject, adType);
                AdValidator.validateDisplayAd(htmlAd);
                ad = htmlAd;
            }
            else if (adType.isNative())
            {
                NativeAd nativeAd = new NativeAd(jsonObject, adType);
                AdValidator.validateNativeAd(nativeAd);
                ad = nativeAd;
            }
            else if (adType.isNotification())
            {
                NotificationAd notificationAd = new NotificationAd(jsonObject, adType);
                AdValidator.validateNotificationAd(notificationAd);
                ad = notificationAd;
            }
            else if (adType.isCustom()){
                ExtendedAdvertisement extendedAd = new ExtendedAdvertisement(jsonObject, adType);
                AdValidator.validateCustomAd(extendedAd);
                ad = extendedAd;
            } else
            {
                throw new InvalidMappingException("Unsupported AdType received: " + adType);
            }

            // The ad is built as Advertisement and only cast at this point, which lets a single
            // variable serve all four branches.
            return (T) ad;
        }
        catch (AdvertisementException e)
        {
            throw new InvalidMappingException(e.getMessage(), e);
        }
    }

    /**
     * The exception's extras go first through createFromConfig, which also saves any config it
     * finds. Stored data is tried only when that yields null. The storage key comes from the same
     * AdConfig.getStorageKey call that createFromConfig saves under. If restore fails as well, the
     * method returns null.
     */
    public static <T> T restoreAd(Context context, NorneRaException exception, AdRequestParams adRequestParams)
			throws InvalidMappingException, JSONException
	{
		T ad = null;

		ad = createFromConfig(context, exception.getExtras(), adRequestParams);

		if (ad == null)
		{
			String adType = AdConfig.getStorageKey(context, adRequestParams);
			if (adRequestParams.isNativeListConfigEnabled())
			{
                NativeAdConfig nativeAd = new NativeAdConfig();
				// restore reports success as a boolean, and ad is set only when it is true, so a
				// failed restore leaves the result null.
				if (nativeAd.restore(context, adType))
				{
					ad = (T) nativeAd;
				}
			}
			else
			{
				DisplayAdConfig displayAd = new DisplayAdConfig();
				if (displayAd.restore(context, adType))
				{
					ad = (T) displayAd;
				}
			}
		}

		return ad;
	}

    /**
     * Returns null for interstitial requests, for notification or custom ad types, and when data
     * is null or has no "config" key. Otherwise it builds the native or display config and saves
     * it before returning it, so a later restoreAd for the same request can find it.
     */
    public static <T> T createFromConfig(Context context, JSONObject data, AdRequestParams adRequestParams)
			throws InvalidMappingException, JSONException
	{
        AdConfig ad = null;

        if (!adRequestParams.isInterstitial())
		{
            if (!adRequestParams.getAdType().isNotification() && !adRequestParams.getAdType().isCustom())
			{
				if (data != null && data.has("config"))
				{
					JSONObject config = data.getJSONObject("config");
	
					if (adRequestParams.isNativeListConfigEnabled())
					{
                        ad = new NativeAdConfig(config);
					}
					else
					{
                        ad = new DisplayAdConfig(config);
					}
	
					// Saving happens on every successful parse. A JSONException thrown while
					// building the config leaves nothing saved.
					ad.save(context, AdConfig.getStorageKey(context, adRequestParams));
				}
			}
		}

		return (T) ad;
	}

}
