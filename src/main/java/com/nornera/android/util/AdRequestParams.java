/*
 * Holds the options for one ad request and turns them into the JSON body sent to the ad server.
 * toJson starts with device info, the user agent and the ad type. It then lets an optional
 * ParamsExtender add keys. Last it writes the fields taken from the AdRequest: profile,
 * categories, keywords, tags, query, locale and flags. The config and storage code reads the
 * native-list and interstitial flags through the getters here.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.ads.AdRequest;
import com.nornera.android.ads.AdType;
import com.nornera.android.models.Category;
import com.nornera.android.models.ParamsExtender;
import com.nornera.android.models.Point;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.profile.DeviceInfo;
import com.nornera.android.profile.UserProfile;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestParams
{

    private final AdType adType;
    private AdRequest adRequest;
    private int timeout;
    private TimeUnit timeUnit;
    private ParamsExtender paramsExtender;
    private boolean interstitial;

    /**
     * A null AdRequest is replaced by a new one, so the other methods always find a request
     * object.
     */
    public AdRequestParams(AdType adType, AdRequest adRequest, int timeout, TimeUnit timeUnit)
    {
        this.adType = adType;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.adRequest = (adRequest == null) ? new AdRequest() : adRequest;
    }

    /**
     * Defaults to a 7-second timeout.
     */
    public AdRequestParams(AdType adType, AdRequest adRequest)
    {
        this(adType, adRequest, 7, TimeUnit.SECONDS);
    }

    public AdRequestParams(AdType adType, AdRequest adRequest, int timeout)
    {
        this(adType, adRequest, timeout, TimeUnit.SECONDS);
    }

    /**
     * The int timeout is widened to long. Read it together with getTimeUnit, which holds its unit.
     */
    public long getTimeout()
    {
        return timeout;
    }

    /**
     * Key order matters because later put calls overwrite earlier ones. The extender runs after
     * the device, type and size keys but before the request fields, so it can change the former
     * but not the latter. Any JSONException is rethrown as InvalidMappingException.
     */
    public JSONObject toJson(Context context) throws InvalidMappingException
    {
        try
        {
            boolean extraDataNeeded = false;

            JSONObject params = new JSONObject();
            DeviceInfo.fillDeviceInfo(context, params);

            // putOpt leaves out the key when the user agent is null.
            params.putOpt("ua", UserAgentProvider.getUserAgent(context));

            params.put("type", adType.getFunctionalAdType(context).getValue());

            if(GeofenceManager.isEnabled(context))
            {
                params.put("visit_tracker", true);
            }

            // Only full-screen and notification ads send a unit size, which is the screen size
            // from ScreenUtils.
            if (adType.isFullScreen() || adType.isNotification())
            {
                Point unitSize = ScreenUtils.getScreenSize(context);
                params.put("unit_width", unitSize.getX());
                params.put("unit_height", unitSize.getY());
            }

            if (paramsExtender != null)
            {
                paramsExtender.extend(params);
            }

            if (adRequest != null)
            {
                params.putOpt("req_agent", adRequest.getRequestAgent());

                // Get user profile
                UserProfile userProfile = adRequest.getUserProfile();
                // A valid profile on the request takes precedence. The saved profile is used only
                // when the request's profile is missing or invalid.
                if (userProfile != null && userProfile.isValid())
                {
                    userProfile.parseToJSON(params);
                }
                else
                {
                    userProfile = UserProfile.getSavedProfile(context);
                    if (userProfile != null && userProfile.isValid())
                    {
                        userProfile.parseToJSON(params);
                    }
                }

                // Categories
                if (!Preconditions.isEmpty(adRequest.getCategories()))
                {
                    // Categories, keywords and query mark the request as carrying extra data; tags
                    // do not. This flag decides whether the locale is sent.
                    extraDataNeeded = true;
                    JSONArray categoryArray = new JSONArray();
                    for (Category category : adRequest.getCategories())
                    {
                        categoryArray.put(category.getId());
                    }
                    params.put("categories", categoryArray);
                }

                // Keywords
                if (!Preconditions.isEmpty(adRequest.getKeywords()))
                {
                    extraDataNeeded = true;
                    JSONArray keywordsArray = new JSONArray();
                    for (String keyword : adRequest.getKeywords())
                    {
                        keywordsArray.put(keyword);
                    }
                    params.put("keywords", keywordsArray);
                }

                //Tags
                if (!Preconditions.isEmpty(adRequest.getTags()))
                {
                    JSONArray tagsArray = new JSONArray();
                    for (String tag : adRequest.getTags())
                    {
                        tagsArray.put(tag);
                    }
                    params.put("tags", tagsArray);
                }

                if(!Preconditions.isEmpty(adRequest.getQuery()))
                {
                    extraDataNeeded = true;
                    params.put("query", adRequest.getQuery());
                }

                // Test html ad
                if (!Preconditions.isEmpty(adRequest.getTestHtml()))
                {
                    params.put("thtml", adRequest.getTestHtml());
                }

                // Locale
                if (extraDataNeeded && adRequest.getLocale() != null)
                {
                    LocaleUtils.putLocale(adRequest.getLocale(), params);
                }

                // Tagged for children
                params.put("tagged_child", adRequest.getTaggedForChildren());

                // Native list configuration
                if(adRequest.isNativeListConfigEnabled())
                {
                    params.putOpt("native_list_conf", adRequest.isNativeListConfigEnabled());
                }

                // Creative Id
                if(adRequest.getCreativeId() != null)
                {
                    params.putOpt("cp_id", adRequest.getCreativeId());
                    params.putOpt("dev", false);
                }

                // Interstitial
                params.put("inters", interstitial);
            }

            return params;
        }
        catch (JSONException e)
        {
            throw new InvalidMappingException("AdRequestParam json parser has failed", e);
        }
    }

    public void setParamsExtender(ParamsExtender paramsExtender)
    {
        this.paramsExtender = paramsExtender;
    }

    public void setInterstitial(boolean interstitial)
    {
        this.interstitial = interstitial;
    }

    public AdType getAdType()
    {
        return adType;
    }

    public String getRequestAgent()
    {
        return adRequest != null ? adRequest.getRequestAgent() : null;
    }

    public TimeUnit getTimeUnit()
    {
        return timeUnit;
    }

    public String getAdUnitId()
    {
        return adRequest != null ? adRequest.getAdUnitId() : null;
    }

	public boolean isNativeListConfigEnabled()
	{
		return adRequest != null && adRequest.isNativeListConfigEnabled();
	}

	public boolean isInterstitial()
	{
		return interstitial;
	}

}
