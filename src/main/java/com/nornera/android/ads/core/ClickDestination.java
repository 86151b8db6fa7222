package com.nornera.android.ads.core;

import java.io.Serializable;

/**
 * Where a click on an ad goes: its url, and the deep link that an installed app may open instead.
 */
public class ClickDestination implements Serializable
{
	private final String url;
	private final String deepLink;

	public ClickDestination(String url, String deepLink)
	{
		this.url = url;
		this.deepLink = deepLink;
	}

	public String getUrl()
	{
		return url;
	}

	public String getDeepLink()
	{
		return deepLink;
	}

	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof ClickDestination)) return false;
		ClickDestination that = (ClickDestination) o;
		return (url != null ? url.equals(that.url) : that.url == null)
				&& (deepLink != null ? deepLink.equals(that.deepLink) : that.deepLink == null);
	}

	@Override
	public int hashCode()
	{
		return 31 * (url != null ? url.hashCode() : 0) + (deepLink != null ? deepLink.hashCode() : 0);
	}

	@Override
	public String toString()
	{
		return "{url: " + url + ", deepLink: " + deepLink + "}";
	}
}
