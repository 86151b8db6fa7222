/*
 * A view holds a window token only while it is attached to a window.
 */
package com.nornera.android.util;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils
{
	private ViewUtils()
	{
	}

	public static boolean isAttachedToWindow(View view)
	{
		return view.getWindowToken() != null;
	}
}
