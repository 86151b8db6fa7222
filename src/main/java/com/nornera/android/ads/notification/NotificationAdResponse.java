package com.nornera.android.ads.notification;

import com.nornera.android.models.NotificationAd;

/**
 * A notification ad that was received: what its notification shows.
 */
public class NotificationAdResponse
{
	private final NotificationAd ad;

	NotificationAdResponse(NotificationAd ad)
	{
		this.ad = ad;
	}

	public String getId()
	{
		return ad.getAdId();
	}

	public String getTitle()
	{
		return ad.getTitle();
	}

	public String getMessage()
	{
		return ad.getMessage();
	}
}
