package com.nornera.android.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class that attaches an {@link android.view.View.OnTouchListener} to a view and
 * updates the time when the user touched the view.
 */
public class TouchTimeTracker
{

    /**
     * Milliseconds of elapsedRealtime at the last ACTION_UP. It stays 0 until the first touch.
     */
    long lastTouchTime;

    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // A touch counts only when the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                lastTouchTime = SystemClock.elapsedRealtime();
            }
            // Returning false leaves the event unconsumed, so the view still handles it.
            return false;
        }
    };

    public TouchTimeTracker(View rootView)
    {
        attachListener(rootView);
    }

    /**
     * Attaches this object as a listener to the view. All the view's touches will
     * update the {@link #lastTouchTime} value.
     * @param rootView The view to attach to.
     */
    public void attachListener(View rootView)
    {
        // This replaces any touch listener the view already had.
        rootView.setOnTouchListener(touchListener);
    }

    /**
     * Checks if the view was touched in the last 2 seconds.
     * @return True if it was touched.
     */
    public boolean isRecentlyTouched()
    {
        // Example: lastTouchTime 10000 with now 11999 gives true, and now 12000 gives false.
        // Before any touch this is true only in the first 2 s of uptime.
        return SystemClock.elapsedRealtime() - lastTouchTime < 2000;
    }
}
