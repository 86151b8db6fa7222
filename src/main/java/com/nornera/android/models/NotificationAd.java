/*
 * Extends NativeAd with a message and two urls. Each override runs NativeAd's version first, so
 * the base ad fields and title are read before these three. parseToJSON adds the three to the
 * object its superclass built.
 */
package com.nornera.android.models;

import com.nornera.android.ads.AdType;
import com.nornera.android.models.exceptions.InvalidMappingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad posted as a notification: its title and message, the page its notification opens
 * ("notification_url") and the ad's content page ("content_url").
 */
public class NotificationAd extends NativeAd
{
	private String message;
	private String notificationUrl;
	private String contentUrl;

	public NotificationAd()
	{
	}

	public NotificationAd(JSONObject jsonObject, AdType type)
	{
		super(jsonObject, type);
	}

	public String getMessage()
	{
		return message;
	}

	public String getNotificationUrl()
	{
		return notificationUrl;
	}

	public String getContentUrl()
	{
		return contentUrl;
	}

	@Override
	public void parseFromJSON(JSONObject jsonObject) throws InvalidMappingException
	{
		// Each key below is read only when present, so a missing one keeps the field's current
		// value rather than clearing it.
		super.parseFromJSON(jsonObject);
		if (jsonObject.has("message"))
		{
			message = jsonObject.optString("message");
		}
		if (jsonObject.has("notification_url"))
		{
			notificationUrl = jsonObject.optString("notification_url");
		}
		if (jsonObject.has("content_url"))
		{
			contentUrl = jsonObject.optString("content_url");
		}
	}

	@Override
	public JSONObject parseToJSON()
	{
		JSONObject jsonObject = super.parseToJSON();
		try
		{
			// putOpt skips null values, so fields never read are omitted from the output instead
			// of written as JSON null.
			jsonObject.putOpt("message", message);
			jsonObject.putOpt("notification_url", notificationUrl);
			jsonObject.putOpt("content_url", contentUrl);
		}
		catch (JSONException ignored)
		{
		}
		return jsonObject;
	}
}
