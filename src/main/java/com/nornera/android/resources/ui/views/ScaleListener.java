/*
 * Applies pinch steps to the InteractiveView's matrix while the resulting scale stays inside its
 * zoom bounds. When the pinch ends, it snaps scale and then position back.
 */
package com.nornera.android.resources.ui.views;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final InteractiveView view;

    ScaleListener(final InteractiveView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // Out-of-bound steps are dropped. Returning true still makes the detector measure its next
        // factor from here, so dropped steps do not accumulate.
        if (view.isScaleActivated) {
            if (view.isInZoomBoundaries(view.getTotalScaled() * detector.getScaleFactor())) {
                view.zoomPreviousFocusX = detector.getFocusX();
                view.zoomPreviousFocusY = detector.getFocusY();
                view.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                view.invalidateWithTimmer();
            }
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        view.returnToZoomBoundaries();
        view.returnToBoundariesIfNecessary(true);
    }

}
