/*
 * Looks up two drawable resource ids by name in the calling app's package at runtime;
 * getIdentifier returns 0 when no such drawable exists.
 */
package com.nornera.android.util;

import android.content.Context;

public final class NavigationIcons {

	public static int getNavigationArrowIconId(Context context) {
		return context.getResources().getIdentifier("ilm_navigation_arrow_icon", "drawable", context.getPackageName());
	}

	public static int getNavigationIconId(Context context) {
		return context.getResources().getIdentifier("ilm_navigation_icon", "drawable", context.getPackageName());
	}
}
