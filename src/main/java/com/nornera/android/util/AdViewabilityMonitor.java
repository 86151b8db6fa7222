/*
 * Watches ad views on screen and decides when each ad's impression starts. startTracking creates
 * or reuses one AdImpressionState per ad; attached views go straight into visibleViews, while
 * unattached ones wait in pendingViews until an attach callback moves them. A pre-draw listener on
 * the current root view posts a ViewabilityPoller run on the main looper, with pollScheduled
 * keeping at most one pending, and the poller rechecks visibleViews and reposts itself while
 * needed. Losing window focus pauses and stops every tracked ad, and stopTracking or clear tear
 * states down.
 */
package com.nornera.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.Advertisement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;

public class AdViewabilityMonitor
{
    final static String TAG = LogUtils.createTag( AdViewabilityMonitor.class );

    private final ViewabilityPoller pollTask;
    /**
     * Package-visible so ViewabilityPoller reads the same checker.
     */
    final ViewVisibilityChecker visibilityChecker;

    private final Handler handler;

    /**
     * Map of ads being tracked.
     */
    protected HashMap<Advertisement, AdImpressionState> trackedAds;

    /**
     * Map of ads currently visible on screen.
     */
    protected WeakHashMap<View, AdImpressionState> visibleViews;

    /** Map of ads waiting to be added to the root view. */
    protected WeakHashMap<View, AdImpressionState> pendingViews;

    /**
     * Only one root view is observed at a time; the weak reference lets the hierarchy be
     * collected, after which getContext returns null.
     */
    protected WeakReference<View> rootView;

    /**
     * Set when a poll is posted and cleared by the poller when it runs, so a burst of pre-draw
     * callbacks posts one poll.
     */
    boolean pollScheduled;

    protected ViewTreeObserver.OnPreDrawListener preDrawListener;
    protected ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

    public AdViewabilityMonitor()
    {
        this( new ViewVisibilityChecker() );
    }

    public AdViewabilityMonitor( ViewVisibilityChecker checker )
    {
        visibilityChecker = checker;
        trackedAds = new HashMap<>();
        visibleViews = new WeakHashMap<>();
        pendingViews = new WeakHashMap<>();
        rootView = new WeakReference<>( null );

        pollTask = new ViewabilityPoller( this );

        handler = new Handler( Looper.getMainLooper() );
        pollScheduled = false;

        preDrawListener = new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                schedulePoll();
                return true;
            }
        };

        // The focus listener API exists from API level 18, so on older devices this field stays
        // null and focus changes are not observed.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener()
            {
                @Override
                public void onWindowFocusChanged( boolean b )
                {
                    // Only focus loss acts: each state is paused so its running stretch is added,
                    // then stopTracking logs it. With the root view gone the context is null and
                    // nothing is logged.
                    if( !b )
                    {
                        try
                        {
                            Context context = getContext();
                            for( AdImpressionState trackedAd : trackedAds.values() )
                            {
                                trackedAd.pauseVisibleTime();
                                trackedAd.stopTracking( context );
                            }
                        }
                        catch( Throwable e )
                        {
                            CrashLogger.report( TAG, e, Feature.ADS, true );
                        }
                    }
                }
            };
        }
    }

    private void untrackView( Context context, AdImpressionState impressionState )
    {
        // Pausing first folds the running stretch into visibleTime before stopTracking logs it.
        impressionState.pauseVisibleTime();
        impressionState.stopTracking( context );
        if( visibleViews.containsValue( impressionState ) )
        {
            // values().remove drops only the first entry holding this state; trackView keeps at
            // most one, while several pending views can share a state, hence removeAll below.
            visibleViews.values().remove( impressionState );
        }
        if( pendingViews.containsValue( impressionState ) )
        {
            pendingViews.values().removeAll( Collections.singleton( impressionState ) );
        }
        // Must come before release, which nulls the ad that keys trackedAds.
        trackedAds.remove( impressionState.getAd() );
        impressionState.release();
    }

    private void trackView( View view, AdImpressionState impressionState )
    {
        // Add the view to the root view's tree observer
        View rv = view.getRootView();
        // Switching to a new root moves both listeners off the old one. Only on that switch, if
        // the listeners cannot be added, the ad starts tracking at once, since no pre-draw
        // callbacks would schedule further polls.
        if( !rv.equals( rootView.get() ) )
        {
            removeListeners( rootView.get(), preDrawListener, windowFocusListener );
            rootView = new WeakReference<View>( rv );
            boolean listenersAdded = addListeners( rv, preDrawListener, windowFocusListener );

            // If we can't add the listeners, start the tracking now.
            if( !listenersAdded )
            {
                impressionState.startTracking( view.getContext() );
            }
        }

        // Drops any earlier view for this state so it maps to one visible view, as when an ad
        // moves to a new view.
        if( visibleViews.containsValue( impressionState ) )
        {
            visibleViews.values().remove( impressionState );
        }

        // Put this view in the visible views map
        visibleViews.put( view, impressionState );
        // Polls without waiting for a draw, so an already visible view is checked after about 200
        // ms.
        schedulePoll();
    }

    /**
     * Returns false when the root is null or its observer is no longer alive; null listeners are
     * skipped, as after clear.
     */
    private static boolean addListeners( View rootView,
                                         ViewTreeObserver.OnPreDrawListener preDrawListener,
                                         ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener )
    {
        boolean listenersAdded = false;
        if( rootView != null )
        {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if( observer.isAlive() )
            {
                if( preDrawListener != null )
                {
                    observer.addOnPreDrawListener( preDrawListener );
                }
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
                {
                    if( windowFocusListener != null )
                    {
                        observer.addOnWindowFocusChangeListener( windowFocusListener );
                    }
                }
                listenersAdded = true;
            }
        }
        return listenersAdded;
    }

    private static boolean removeListeners( View rootView,
                                            ViewTreeObserver.OnPreDrawListener preDrawListener,
                                            ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener )
    {
        // Needs a non-null pre-draw listener, so after clear this returns false.
        boolean listenersRemoved = false;
        if( rootView != null && preDrawListener != null )
        {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if( observer.isAlive() )
            {
                observer.removeOnPreDrawListener( preDrawListener );
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
                {
                    observer.removeOnWindowFocusChangeListener( windowFocusListener );
                }
                listenersRemoved = true;
            }
        }
        return listenersRemoved;
    }

    final Context getContext()
    {
        View v = rootView.get();
        return v != null ? v.getContext() : null;
    }

    final void schedulePoll()
    {
        // Nothing is posted while a poll is pending or no view is visible; the delay is 200 ms.
        if( !pollScheduled && !visibleViews.isEmpty() )
        {
            pollScheduled = true;
            handler.postDelayed( pollTask, 200 );
        }
    }

    public void clear()
    {
        removeListeners( rootView.get(), preDrawListener, windowFocusListener );
        preDrawListener = null;
        windowFocusListener = null;
        Context c = getContext();
        // Iterates over a copy because untrackView removes entries from trackedAds.
        for( AdImpressionState impressionState : new ArrayList<>( trackedAds.values() ) )
        {
            untrackView( c, impressionState );
        }
        trackedAds.clear();
        visibleViews.clear();
        pendingViews.clear();
    }

    public void stopTracking( Advertisement ad )
    {
        AdImpressionState state = trackedAds.get( ad );
        if( state != null )
        {
            Context c = getContext();
            untrackView( c, state );
        }
    }

    public void startTracking( Advertisement ad, View adView )
    {
        startTrackingWithThresholds( ad, adView, 1000, 50 );
    }

    public void startTrackingWithThresholds( Advertisement ad, View adView, int minVisibleTime, int minVisiblePercent )
    {
        // Returns early when this view already shows this ad. Otherwise an existing state is
        // reused, so thresholds from the first call stay in force: a later call asking 2000 ms
        // keeps the original 1000 ms.
        if( !visibleViews.containsKey( adView ) ||
            !visibleViews.get( adView ).getAd().equals( ad ) )
        {
            AdImpressionState state = trackedAds.get( ad );
            if( state == null )
            {
                state = new AdImpressionState( ad, minVisibleTime, minVisiblePercent );
                trackedAds.put( ad, state );
            }

            if( ViewUtils.isAttachedToWindow( adView ) )
            {
                trackView( adView, state );
            }
            else
            {
                pendingViews.put( adView, state );
                adView.addOnAttachStateChangeListener( new View.OnAttachStateChangeListener()
                {
                    @Override
                    public void onViewAttachedToWindow( View view )
                    {
                        try
                        {
                            // One-shot: the listener removes itself, and if stopTracking already
                            // dropped the pending entry, nothing is tracked.
                            view.removeOnAttachStateChangeListener( this );
                            AdImpressionState pending = pendingViews.remove( view );
                            if( pending != null )
                            {
                                trackView( view, pending );
                            }
                        }
                        catch( Throwable e )
                        {
                            CrashLogger.report( TAG, e, Feature.ADS, true );
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow( View view )
                    {

                    }
                } );
            }
        }
    }

    public boolean isTracking( Advertisement ad )
    {
        // True only after the impression has started, not merely while the view is watched.
        AdImpressionState state = trackedAds.get( ad );
        return state != null && state.isTracking();
    }

}
