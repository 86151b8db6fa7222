/*
 * Keeps an InteractiveView redrawing every 17 ms for a requested time, so its scroller and zoomer
 * animations, which advance only in dispatchDraw, keep moving. A fling is snapped back to
 * boundaries once the time runs out.
 */
package com.nornera.android.resources.ui.views;

import java.util.concurrent.atomic.AtomicLong;

class ViewInvalidator implements Runnable {

    final InteractiveView view;
    private final static long ANIMATION_INTERVAL = 17;
    private final AtomicLong remainingDuration;

    public ViewInvalidator(final InteractiveView view) {
        this.view = view;
        remainingDuration = new AtomicLong();
    }

    public void requestDuration(long duration) {
        // When idle (0 left), it starts posting; when running, it only extends to the longer
        // remaining time.
        if (remainingDuration.compareAndSet(0, duration))
            view.post(this);
        else
            synchronized (this) {
                remainingDuration.set(Math.max(duration, remainingDuration.get()));
            }
    }

    @Override
    public void run() {
        if (remainingDuration.get() > 0) {
            // Example: a 40 ms request runs as 23, 6, then 0, and the next run makes the final
            // invalidate.
            remainingDuration.set(Math.max(remainingDuration.get() - ANIMATION_INTERVAL, 0));
            if (remainingDuration.get() > 0)
                requestDuration(Math.max(remainingDuration.get() - ANIMATION_INTERVAL, 0));
            view.invalidate();
            view.postDelayed(this, ANIMATION_INTERVAL);
        } else {
            view.invalidate();
            if (view.isFlinging) {
                view.isFlinging = false;
                view.returnToBoundariesIfNecessary(true);
            }
        }
    }

}
