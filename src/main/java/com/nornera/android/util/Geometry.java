/*
 * Computes the Euclidean distance between two PointF values, and turns an int color into "#RRGGBB"
 * by keeping the last six hex digits, so 0x80FF0000 gives "#FF0000".
 */
package com.nornera.android.util;

import android.graphics.PointF;

public final class Geometry {
	
	public static double distance(PointF one, PointF two) {
		final double dx = two.x - one.x;
		final double dy = two.y - one.y;
		return Math.sqrt(dx * dx + dy * dy);
	}
	
	public static String toHexColor(int color) {
		final String hex = String.format("%06X", color);
		final String rgb = hex.substring(hex.length() - 6);
		return String.format("#%s", rgb);
	}
}
