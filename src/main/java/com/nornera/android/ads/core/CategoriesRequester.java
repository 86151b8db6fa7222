package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.models.Category;
import com.nornera.android.util.RequestCallback;

import java.util.List;
import java.util.Locale;

/**
 * Requests the ads categories (the request comes with the ads issue).
 */
public final class CategoriesRequester
{
	private CategoriesRequester()
	{
	}

	public static void requestCategories(Context context, Locale locale, RequestCallback<List<Category>> callback)
	{
	}
}
