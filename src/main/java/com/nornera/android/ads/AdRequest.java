package com.nornera.android.ads;

import com.nornera.android.models.Category;
import com.nornera.android.profile.UserProfile;

import java.util.List;
import java.util.Locale;

/**
 * The targeting of an ad request; an empty request asks for any ad.
 */
public class AdRequest
{
	private UserProfile userProfile;
	private String requestAgent;
	private String adUnitId;
	private String creativeId;
	private String query;
	private String testHtml;
	private Locale locale;
	private List<Category> categories;
	private List<String> keywords;
	private List<String> tags;
	private boolean taggedForChildren;
	private boolean nativeListConfigEnabled;

	public void setUserProfile(UserProfile userProfile)
	{
		this.userProfile = userProfile;
	}

	public UserProfile getUserProfile()
	{
		return userProfile;
	}

	public String getRequestAgent()
	{
		return requestAgent;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public String getCreativeId()
	{
		return creativeId;
	}

	public String getQuery()
	{
		return query;
	}

	public String getTestHtml()
	{
		return testHtml;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public List<Category> getCategories()
	{
		return categories;
	}

	public List<String> getKeywords()
	{
		return keywords;
	}

	public List<String> getTags()
	{
		return tags;
	}

	public boolean getTaggedForChildren()
	{
		return taggedForChildren;
	}

	public boolean isNativeListConfigEnabled()
	{
		return nativeListConfigEnabled;
	}

	@Override
	public String toString()
	{
		return "AdRequest [profile:" + userProfile + "]";
	}
}
