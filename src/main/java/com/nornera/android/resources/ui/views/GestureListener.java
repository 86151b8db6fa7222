/*
 * Turns single-finger gestures on an InteractiveView into edits of its shared matrix and scroller.
 * Scrolls translate the matrix, flings start a bounded scroller animation and a double tap zooms.
 * Taps and long presses are mapped to content coordinates for the view's callbacks.
 */
package com.nornera.android.resources.ui.views;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final InteractiveView view;

	GestureListener(InteractiveView view)
	{
		super();
		this.view = view;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent ev)
	{
		// Called for the down, move and up events of the second tap; only the up starts a
		// zoom.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP)
			view.zoomFadeIn(ev.getX(), ev.getY());
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// A new touch stops any running zoom and any fling or snap-back scroll, so the finger
		// takes over from the animation.
		view.zoomer.setFinished(true);
		view.scroller.forceFinished(true);
		view.isFlinging = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (view.isFlingActivated && view.centerView != null && !view.isScalling)
		{
			float[] viewDimens = { 0, 0, view.centerView.getMeasuredWidth(), view.centerView.getMeasuredHeight() };
			view.matrix.mapPoints(viewDimens);
			float transformedCalculatedWidth = viewDimens[2] - viewDimens[0];
			float transformedCalculatedHeight = viewDimens[3] - viewDimens[1];
			float transformedCalculatedCenterX = view.getWidth() / 2.0f;
			float transformedCalculatedCenterY = view.getHeight() / 2.0f;
			
			// Limits for the center view's on-screen left edge. In a 1000 px wide view with 600 px
			// wide content, min(990-600, 500-300) = 200 and max(10, 200) = 200, so it stays
			// centered. With 2000 px content, the range is -1010 to 10.
			view.scroller.fling((int) viewDimens[0], (int) viewDimens[1], (int) velocityX, (int) velocityY, //
					(int) Math.min(view.minScreenBoundaryX - transformedCalculatedWidth, transformedCalculatedCenterX - transformedCalculatedWidth / 2.0f), //
					(int) Math.max(view.maxScreenBoundaryX, transformedCalculatedCenterX - transformedCalculatedWidth / 2.0f), //
					(int) Math.min(view.minScreenBoundaryY - transformedCalculatedHeight, transformedCalculatedCenterY - transformedCalculatedHeight / 2.0f), //
					(int) Math.max(view.maxScreenBoundaryY, transformedCalculatedCenterY - transformedCalculatedHeight / 2.0f));
			
			// Keeps the view redrawing while dispatchDraw reads the scroller; isFlinging makes
			// ViewInvalidator snap back to the boundaries when the time runs out.
			view.viewInvalidator.requestDuration(view.scroller.getDuration());
			view.isFlinging = true;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		super.onLongPress(e);
		float[] points = new float[] { e.getX(), e.getY() };
		view.mapInv(points);
		view.onLongPress(new PointF(points[0], points[1]));
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Distances are old minus new position, so they are negated to make the content follow the
		// finger.
		view.matrix.postTranslate(-distanceX, -distanceY);
		view.invalidateWithTimmer();
		view.onScroll(distanceX, distanceY);
		view.isScrolling = true;
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent ev)
	{
		float[] coordinates = new float[] { ev.getX(), ev.getY() };
		view.mapInv(coordinates);
		view.onPointClick(new PointF(coordinates[0], coordinates[1]));
		return true;
	}
}
