/*
 * Judges whether a view is on screen enough: meetsThreshold compares elapsed time with a minimum,
 * and isSufficientlyVisible compares the visible share of a view's area with a percentage.
 */
package com.nornera.android.util;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibilityChecker
{
    /**
     * Reused by every call, so each check overwrites it.
     */
    private final Rect visibleRect = new Rect();

    public ViewVisibilityChecker()
    {
    }

    public boolean meetsThreshold( long currentValue, int targetValue )
    {
        return currentValue >= targetValue;
    }

    public boolean isSufficientlyVisible( View view, int minViewablePercent )
    {
        if( view == null || !view.isShown() || !ScreenUtils.isScreenOn( view.getContext() ) || !ViewUtils.isAttachedToWindow( view ) )
        {
            return false;
        }

        if( !view.getGlobalVisibleRect( visibleRect ) )
        {
            return false;
        }

        long visibleArea = (long) (visibleRect.height()) * visibleRect.width();
        long totalViewArea = (long) (view.getHeight()) * view.getWidth();

        if( totalViewArea <= 0 )
        {
            return false;
        }

        // Cross-multiplies in longs to avoid division and int overflow; a 200 by 100 view showing
        // 200 by 50 gives 1,000,000 on both sides and passes at 50 percent.
        return visibleArea * 100 >= totalViewArea * minViewablePercent;
    }

}
