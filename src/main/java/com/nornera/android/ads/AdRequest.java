/*
 * Carries the targeting of an ad request as plain properties: profile, agent, ad unit, creative,
 * query, test HTML, locale, categories, keywords, tags and two flags. Each setter stores its value
 * as given and each getter returns it. Nothing is validated, and the lists are stored by
 * reference, so later changes by whoever set them show up in the request.
 */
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
	/**
	 * Both flags default to false; every other field stays null until set.
	 */
	private boolean taggedForChildren;
	private boolean nativeListConfigEnabled;

	public void setUserProfile(UserProfile userProfile)
	{
		this.userProfile = userProfile;
	}

	public void setRequestAgent(String requestAgent)
	{
		this.requestAgent = requestAgent;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setCreativeId(String creativeId)
	{
		this.creativeId = creativeId;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public void setTestHtml(String testHtml)
	{
		this.testHtml = testHtml;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public void setCategories(List<Category> categories)
	{
		this.categories = categories;
	}

	public void setKeywords(List<String> keywords)
	{
		this.keywords = keywords;
	}

	public void setTags(List<String> tags)
	{
		this.tags = tags;
	}

	public void setTaggedForChildren(boolean taggedForChildren)
	{
		this.taggedForChildren = taggedForChildren;
	}

	public void setNativeListConfigEnabled(boolean nativeListConfigEnabled)
	{
		this.nativeListConfigEnabled = nativeListConfigEnabled;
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
		// Only the user profile appears in the text form; the other targeting fields are left out.
		return "AdRequest [profile:" + userProfile + "]";
	}
}
