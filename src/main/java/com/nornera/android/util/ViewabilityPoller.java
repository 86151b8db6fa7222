/*
 * Runnable posted by AdViewabilityMonitor that checks every view in its visibleViews map once per
 * run. Visible views add time to their state and hidden ones pause it, and a state whose time
 * reaches its minimum starts its impression. The poll reposts itself only while some visible ad is
 * still short of its threshold.
 */
package com.nornera.android.util;

import android.content.Context;
import android.view.View;

import com.nornera.android.log.CrashLogger;

import java.util.Map;

class ViewabilityPoller
        implements Runnable
{
    /**
     * Reads the monitor's package-visible fields directly: visibleViews, visibilityChecker and
     * pollScheduled.
     */
    final AdViewabilityMonitor outter;

    ViewabilityPoller( AdViewabilityMonitor observer )
    {
        outter = observer;
    }

    /** Returns true while the ad is visible but has not yet been visible long enough. */
    private boolean checkViewability( View view, AdImpressionState adImpressionState )
    {
        if( (view == null) || (adImpressionState == null) )
        {
            return false;
        }

        boolean isViewable = outter.visibilityChecker.isSufficientlyVisible( view, adImpressionState.getMinVisiblePercent() );
        if( isViewable )
        {
            adImpressionState.updateVisibleTime();
            // An ad whose impression has already started needs no further polling.
            if( !adImpressionState.isTracking() )
            {
                return outter.visibilityChecker.meetsThreshold( adImpressionState.getVisibleTime(),
                                                                adImpressionState.getMinVisibleTime() )
                       ? startTracking( view.getContext(), adImpressionState )
                       : true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            adImpressionState.pauseVisibleTime();
            return false;
        }
    }

    /**
     * Always returns false, so an ad that just met its threshold stops driving polls.
     */
    private boolean startTracking( Context context, AdImpressionState adImpressionState )
    {
        adImpressionState.startTracking( context );
        return false;
    }

    @Override
    public void run()
    {
        try
        {
            // Cleared before the loop so the schedulePoll below, or a pre-draw callback, can post
            // the next run.
            outter.pollScheduled = false;
            boolean isPollNeeded = false;
            for( Map.Entry<View, AdImpressionState> adViewAdState : outter.visibleViews.entrySet() )
            {
                View adView = adViewAdState.getKey();
                AdImpressionState adImpressionState = adViewAdState.getValue();
                isPollNeeded |= checkViewability( adView, adImpressionState );
            }

            if( isPollNeeded )
            {
                outter.schedulePoll();
            }
        }
        catch( Throwable e )
        {
            CrashLogger.report( AdViewabilityMonitor.TAG, e, Feature.ADS, true );
        }
    }
}
