package com.nornera.android.core.communication;

import android.content.Context;
import android.util.Log;

import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.PersistentConfig;
import com.nornera.android.util.FeatureFlags;
import com.nornera.android.util.LogTags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A basic abstract OAuth Token class to store the {@code access_token} and {@code expires_in} JSON fields.
 * 
 * @hide
 */
public abstract class OAuthToken extends PersistentConfig
{

	private static final String TAG = LogTags.forClass(OAuthToken.class);

	@ConfigKey(key = "access_token")
	private String accessToken = "";

	@ConfigKey(key = "expires_in")
	private long expiresIn = 7000000;

	/**
	 * A timestamp in millis indicating the last time an access token was retrieved.
	 */
	private long tokenTimestamp = 0;

	@ConfigKey(key = "app_id")
	private String appId;

	@ConfigKey(key = "app_secret")
	private String appSecret;

	public OAuthToken(int buildVersion)
	{
		super(buildVersion);
	}

	public OAuthToken(Context context, int buildVersion, String appId, String appSecret)
	{
		super(buildVersion);
		setCredentials(context, appId, appSecret);
	}

	/**
	 * @return the URL for getting an authentication token.
	 */
	public abstract String getAuthUrl();

	/**
	 * Sets the credentials of the OAuthToken to be stored and used.
	 * 
	 * @param context application context
	 * @param appId application identifier
	 * @param appSecret application secret
	 */
	public void setCredentials(Context context, String appId, String appSecret)
	{
		// Both credentials must be non-null; otherwise nothing changes and nothing is saved. New
		// credentials drop the old access token before saving.
		if(appId != null && appSecret != null)
		{
			this.appId = appId;
			this.appSecret = appSecret;
			this.accessToken = "";
			this.expiresIn = 7000000;
			this.tokenTimestamp = 1;

			save(context);
		}
	}

	/**
	 * Parse the fields <b>"access_token"</b> and <b>"expires_in"</b> in the response.
	 * 
	 * @param response JSON response
	 */
	public void parseResponse(final JSONObject response)
	{
		try
		{
			if(response.has("access_token"))
				this.accessToken = response.getString("access_token");

			// Example: "expires_in": 3600 becomes 3600000. Without the field the default expiry is
			// restored.
			if(response.has("expires_in"))
				this.expiresIn = response.getLong("expires_in") * 1000;
			else
				resetExpiry();

			// Reached only without a JSONException. If getLong throws, accessToken may already be
			// replaced while expiry and timestamp keep their old values.
			this.tokenTimestamp = System.currentTimeMillis();
		}
		catch (JSONException e)
		{
			// Parse errors are only logged, and only when the flag is set; this method never
			// saves.
			if(FeatureFlags.isFirstFlag())
				Log.w(TAG, "Authentication Error", e);
		}
	}

	public String getAppId()
	{
		return appId;
	}

	public String getAppSecret()
	{
		return appSecret;
	}

	@Override
	public boolean clear(Context context)
	{
		return super.clear(context);
	}

	/**
	 * @return the authentication token if it has been requested before.
	 */
	public String getAccessToken()
	{
		return accessToken;
	}

	/**
	 * Resets the expiration time to its default value.
	 */
	public void resetExpiry()
	{
		expiresIn = 7000000;
	}

	/**
	 * @return true if app id and app secret have been set, false otherwise.
	 */
	public boolean hasCredentials()
	{
		return appId != null && appSecret != null;
	}

	/**
	 * @return the key of the access token field.
	 */
	public String getTokenKey()
	{
		return "access_token";
	}

	@Override
	public synchronized boolean restore(Context context)
	{
		return super.restore(context);
	}

}
