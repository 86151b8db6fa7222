package com.nornera.android.ads.custom;

import android.content.Context;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.core.AdClickInfo;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.ExtendedAdvertisement;
import com.nornera.android.util.AdRegistrar;
import com.nornera.android.util.Feature;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class that represents the response of a custom ad.
 */
public final class CustomAdResponse
{

	private static final String TAG = LogUtils.createTag(CustomAdResponse.class);

	private final ExtendedAdvertisement mCustomAd;

	private final AdRegistrar mVisualizationManager;

	/**
	 * The registrar wraps the same ad, so registerImpression always registers the ad these
	 * accessors read.
	 */
	CustomAdResponse(ExtendedAdvertisement ad)
	{
		mVisualizationManager = new AdRegistrar(ad);
		mCustomAd = ad;
	}

	/**
	 * Returns a boolean value from the JSON Object with the given fieldName. If the fieldName
	 * doesn't exist, the defaultValue is returned.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @param defaultValue The value to return if the field does not exist.
	 * @return boolean or default value.
	 */
	public boolean getBooleanField(String fieldName, boolean defaultValue)
	{
		// The typed getters use org.json's opt methods, which return the default when the field is
		// missing or cannot be coerced, and coerce where they can: the string "true" gives true,
		// and 3.9 read as an int gives 3.
		return mCustomAd.getCustomFields().optBoolean(fieldName, defaultValue);
	}

	/**
	 * Returns the JSON Object containing the custom fields for your campaign.
	 * 
	 * @return custom fields.
	 */
	public JSONObject getCustomFields()
	{
		return mCustomAd.getCustomFields();
	}

	/**
	 * Returns a Double value from the JSON Object with the given fieldName. If the fieldName
	 * doesn't exist, the defaultValue is returned.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @param defaultValue The value to return in case the field does not exist.
	 * @return Double or default value.
	 */
	public double getDoubleField(String fieldName, double defaultValue)
	{
		return mCustomAd.getCustomFields().optDouble(fieldName, defaultValue);
	}

	/**
	 * Returns the raw Object associated with the specified fieldName.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @return custom field or null.
	 */
	public Object getField(String fieldName)
	{
		// Null when the field is missing; an explicit JSON null comes back as JSONObject.NULL, not
		// null.
		return mCustomAd.getCustomFields().opt(fieldName);
	}

	/**
	 * Returns an integer value from the JSON Object with the given fieldName. If the fieldName
	 * doesn't exist, the defaultValue is returned.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @param defaultValue The value to return in case the field does not exist.
	 * @return int or default value.
	 */
	public int getIntField(String fieldName, int defaultValue)
	{
		return mCustomAd.getCustomFields().optInt(fieldName, defaultValue);
	}

	/**
	 * Returns a JSON Array of the field specified.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @return JSON Array.
	 */
	public JSONArray getJSONArrayField(String fieldName)
	{
		// Null when the field is missing or holds something other than an array.
		return mCustomAd.getCustomFields().optJSONArray(fieldName);
	}

	/**
	 * Returns a JSON Object of the field specified.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @return JSON Object.
	 */
	public JSONObject getJSONObjectField(String fieldName)
	{
		// Null when the field is missing or holds something other than an object.
		return mCustomAd.getCustomFields().optJSONObject(fieldName);
	}

	/**
	 * Returns a long value from the JSON Object with the given fieldName. If the
	 * fieldName doesn't exist, the defaultValue is returned.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @param defaultValue The value to return in case the field does not exist.
	 * @return long or default value.
	 */
	public long getLongField(String fieldName, long defaultValue)
	{
		return mCustomAd.getCustomFields().optLong(fieldName, defaultValue);
	}

	/**
	 * Returns a String URL representing the primary image that you can download.
	 * 
	 * @return The String URL of the image.
	 */
	public String getPrimaryImageUrl()
	{
		// The primary image is the ad's image URL.
		return mCustomAd.getImageUrl();
	}

	/**
	 * Returns a String URL representing the secondary image that you can download.
	 * 
	 * @return The String URL of the image.
	 */
	public String getSecondaryImageUrl()
	{
		// The secondary image is the ad's icon URL.
		return mCustomAd.getIconUrl();
	}

	/**
	 * Returns a String value from the JSON Object with the given fieldName. If the fieldName
	 * doesn't exist, the defaultValue is returned.
	 * 
	 * @param fieldName The name of the field to retrieve.
	 * @param defaultValue The value to return in case the field does not exist.
	 * @return String or default value.
	 */
	public String getStringField(String fieldName, String defaultValue)
	{
		return mCustomAd.getCustomFields().optString(fieldName, defaultValue);
	}

	/**
	 * Call this to redirect your user to the landing page of the ad.
	 * 
	 * @param context The context that will call this method.
	 * @return Whether the click was handled; false if handling it failed.
	 */
	public boolean performClick(Context context)
	{
		boolean opened = false;
		// Any Throwable from building the click info or starting the activity is reported under
		// Feature.ADS and becomes a false return instead of propagating.
		try
		{
			AdClickInfo clickInfo = AdClickInfo.create(mCustomAd, "");
			opened = AdActivity.startActivityToManageAdClick(context, mCustomAd, clickInfo);
		}
		catch (Throwable e)
		{
			CrashLogger.report(TAG, e, Feature.ADS);
		}
		return opened;
	}

	/**
	 * Call this method to register the visualization of your ad.
	 * 
	 * @param context The context that will call this method, most likely the activity where you present your ad.
	 */
	public void registerImpression(Context context)
	{
		mVisualizationManager.registerAll(context);
	}

}
