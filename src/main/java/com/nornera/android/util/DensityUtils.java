package com.nornera.android.util;

import android.content.Context;
import android.graphics.Rect;

import com.nornera.android.models.Point;

public class DensityUtils
{
    /**
     * E.g. density 2.0 and 16 dp give 32 px.
     */
    public static float dpToPx(Context context, float dp)
    {
        return ScreenUtils.getDensity(context) * dp;
    }

    /**
     * Casts truncate toward zero, e.g. 33 px at density 2.0 gives 16. All values are computed
     * before set, so rect and returnRect may be the same object.
     */
    public static void rectToDp(Context context, Rect rect, Rect returnRect)
    {
        returnRect.set((int) pxToDp(context, rect.left),
                       (int) pxToDp(context, rect.top),
                       (int) pxToDp(context, rect.right),
                       (int) pxToDp(context, rect.bottom));
    }

    /**
     * Values stay fractional; nothing is truncated.
     */
    public static void pointToDp(Context context, Point point, Point returnPoint)
    {
        returnPoint.set(pxToDp(context, point.x),
                        pxToDp(context, point.y));
    }

    public static float pxToDp(Context context, float px)
    {
        return px / ScreenUtils.getDensity(context);
    }

    /**
     * Truncates like rectToDp, e.g. 1.5 dp at density 1.5 gives 2.25, stored as 2.
     */
    public static void rectToPx(Context context, Rect rect, Rect returnRect)
    {
        returnRect.set((int) dpToPx(context, rect.left),
                       (int) dpToPx(context, rect.top),
                       (int) dpToPx(context, rect.right),
                       (int) dpToPx(context, rect.bottom));
    }
}
