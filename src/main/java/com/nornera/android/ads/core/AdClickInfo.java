package com.nornera.android.ads.core;

import com.nornera.android.models.Advertisement;
import com.nornera.android.util.Preconditions;

/**
 * The destination of one click on an ad.
 */
public class AdClickInfo extends ClickDestination
{
	private AdClickInfo(String url, String deepLink)
	{
		super(url, deepLink);
	}

	/**
	 * @param clicked the url that was clicked inside the ad's content, or the name of one of the ad's
	 *                click urls ("curls"); empty for the ad's first click url. The deep link ("dlurls") is
	 *                looked up under the same name.
	 */
	public static AdClickInfo create(Advertisement ad, String clicked)
	{
		if(Preconditions.isEmpty(clicked))
		{
			return new AdClickInfo(ad.getFirstClickUrl(), ad.getFirstDownloadUrl());
		}
		String url = ad.getClickUrl(clicked);
		return new AdClickInfo(url != null ? url : clicked, ad.getDownloadUrl(clicked));
	}
}
