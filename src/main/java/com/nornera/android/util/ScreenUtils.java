/*
 * Reads display measures from the context's resources and the interactive state from PowerManager.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.nornera.android.models.Point;

/**
 * Screen measures.
 */
public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	public static float getDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	public static Point getScreenSize(Context context)
	{
		// Width and height are physical pixels, not dp: a 360 dp wide screen at density 2.0 gives
		// an x of 720.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static boolean isScreenOn(Context context)
	{
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
	}
}
