/*
 * Keeps the visibility bookkeeping for one advertisement: the time it has been on screen, the
 * thresholds it must meet, and whether its impression has started. ViewabilityPoller calls
 * updateVisibleTime while the ad is visible and pauseVisibleTime while it is not, then calls
 * startTracking once visible time reaches minVisibleTime; startTracking registers the ad at most
 * once through its AdRegistrar. stopTracking logs the accumulated time, and release drops the ad
 * and registrar so later start or stop calls do nothing.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.models.Advertisement;

public class AdImpressionState {

    private Advertisement ad;

    /** The minimum time the ad needs to be on screen to consider it visible. */
    private int minVisibleTime;
    private int minVisiblePercent;

    /** The total time the ad was visible. */
    private long visibleTime;

    /** The timestamp the ad become visible again. */
    private long lastTickTime;

    /** Flag used to validate the impression state */
    private boolean started;

    private AdRegistrar tracker;

    public AdImpressionState( Advertisement ad, int minVisibleTime, int minVisiblePercent )
    {
        this.ad = ad;
        this.minVisibleTime = minVisibleTime;
        this.minVisiblePercent = minVisiblePercent;
        visibleTime = 0;
        lastTickTime = 0;
        started = false;
        tracker = new AdRegistrar( ad );
    }

    public Advertisement getAd()
    {
        return ad;
    }

    public void startTracking( Context context )
    {
        // Prevents registering twice; once release has nulled the tracker, this branch never runs.
        if( !started && tracker != null )
        {
            tracker.registerAll( context );
            started = true;
        }
    }

    public int getMinVisiblePercent()
    {
        return minVisiblePercent;
    }

    public void stopTracking( Context context )
    {
        if( started && (ad != null) && (context != null) )
        {
            AnalyticsLogger.getInstance( context ).recordImpressionDuration( ad.getLoadTime(), visibleTime );
        }
    }

    public int getMinVisibleTime()
    {
        return minVisibleTime;
    }

    public long getVisibleTime()
    {
        return visibleTime;
    }

    /** Accumulate all the visible time */
    public void updateVisibleTime()
    {
        long currentUpTimeTick = SystemClock.uptimeMillis();
        // Zero means no baseline yet, so the first visible tick only records the time; ticks at
        // 1000 and 1200 then add 200 ms.
        if( lastTickTime > 0 )
        {
            visibleTime += currentUpTimeTick - lastTickTime;
        }
        lastTickTime = currentUpTimeTick;
    }

    public void pauseVisibleTime()
    {
        if( lastTickTime > 0 )
        {
            long currentTickTime = SystemClock.uptimeMillis();
            visibleTime += (currentTickTime - lastTickTime);
        }
        lastTickTime = 0;

        // Before the impression starts, hiding resets the count, so the threshold needs one
        // unbroken visible stretch; 600 ms visible then hidden returns to 0.
        if( !started )
        {
            visibleTime = 0;
        }
    }

    public boolean isTracking()
    {
        return started;
    }

    public void release() {
        ad = null;
        tracker = null;
    }
}
