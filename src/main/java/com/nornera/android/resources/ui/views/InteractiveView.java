/*
 * A pan-and-zoom container: one Matrix maps content coordinates to the screen, and dispatchDraw
 * positions and scales each child from it. Gesture and scale listeners edit the matrix during
 * touches. The Scroller and FloatAnimator drive fling, snap-back and zoom animations, which
 * advance only inside dispatchDraw, so ViewInvalidator keeps invalidating for their duration.
 * Afterwards the content is pulled back inside scale limits taken from the center view and
 * position limits set on each layout.
 */
package com.nornera.android.resources.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nornera.android.util.RealBounds;
import com.nornera.android.util.MapPlacement;
import com.nornera.android.util.Scalable;
import com.nornera.android.util.FloatAnimator;
import com.nornera.android.util.TimeUtils;

public abstract class InteractiveView extends FrameLayout implements Scalable
{
	/**
	 * Upper bound on total scale for snap-back and zoomFadeIn; isInZoomBoundaries checks
	 * SCALE_MAX_2 instead.
	 */
	private static final float SCALE_MAX = 2.1474836E09F;
	private static final float SCALE_MAX_2 = 2.1474836E09F;

	private static final int BOUNDARY_MARGIN = 10;

	/**
	 * Filled by setBoundaries on each layout. The max values are the largest allowed left/top
	 * screen edge of the center view; the min values are the smallest allowed right/bottom edge.
	 */
	int maxScreenBoundaryY;
	int minScreenBoundaryX;
	int minScreenBoundaryY;
	int maxScreenBoundaryX;
	private float coordinateX;
	private float coordinateY;
	/**
	 * Both stay 0 until setCenterView. scaleMin is the floor that snap-back and zoomFadeOut aim
	 * for; scaleMin2 is the lower floor that pinch and animation steps may not cross.
	 */
	private float scaleMin;
	private float scaleMin2;

	private boolean eventChanged;
	private boolean boundariesActivated;
	boolean isScaleActivated;
	boolean isFlingActivated;
	private long lastInvalidateTime;

	/**
	 * Focus of the last accepted pinch step, reused as the zoom origin by returnToZoomBoundaries.
	 */
	float zoomPreviousFocusX;
	float zoomPreviousFocusY;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;

	View centerView;

	Scroller scroller;
	Matrix matrix;
	ViewInvalidator viewInvalidator;
	FloatAnimator zoomer;

	boolean isScalling;
	boolean isFlinging;
	boolean isScrolling;

	public InteractiveView(Context context)
	{
		super(context);
		init(context);
	}

	public InteractiveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public InteractiveView(Context context, AttributeSet attrs, int defstyle)
	{
		super(context, attrs, defstyle);
		init(context);
	}

	private boolean calculateDimensOfView(View view, float[] points)
	{
		// requestLayout only schedules a layout, so the measured sizes read below come from the
		// last completed pass.
		view.requestLayout();
		float realWidth;
		float realHeight;
		float realX = 0;
		float realY = 0;
		boolean isSirius = false;

		if (view instanceof RealBounds)
		{
			realWidth = ((RealBounds) view).getRealWidth();
			realHeight = ((RealBounds) view).getRealHeight();
			realX = ((RealBounds) view).getRealX();
			realY = ((RealBounds) view).getRealY();
			isSirius = ((RealBounds) view).isEnabled();
		}
		else
		{
			realWidth = view.getMeasuredWidth();
			realHeight = view.getMeasuredHeight();
		}

		// Output order is width, height, x, y; a view that is not RealBounds gets origin 0,0 and
		// the method returns false.
		points[0] = realWidth;
		points[1] = realHeight;
		points[2] = realX;
		points[3] = realY;

		return isSirius;
	}

	private void calculateMinLimitScalesByView(View view)
	{
		// Casts without a check, so a non-null center view must implement RealBounds. Example: a
		// fit ratio of 0.8 gives scaleMin 0.75 and scaleMin2 0.55; a scale of 0.5 is multiplied by
		// 1.5, reaching 0.75.
		if (((RealBounds) view).isVisible())
		{
			float totalScaled = calculateMinRatioOfView(view);
			scaleMin = totalScaled - 0.05f;
			scaleMin2 = totalScaled - 0.25f;
			if (getTotalScaled() < scaleMin2)
				matrix.postScale(scaleMin / getTotalScaled(), scaleMin / getTotalScaled());
		}
	}

	private float calculateMinRatioOfView(View view)
	{
		view.requestLayout();
		float realWidth;
		float realHeight;
		if (view instanceof RealBounds)
		{
			realWidth = ((RealBounds) view).getRealWidth();
			realHeight = ((RealBounds) view).getRealHeight();
		}
		else
		{
			realWidth = view.getMeasuredWidth();
			realHeight = view.getMeasuredHeight();
		}
		// Scale at which the whole view fits: this view at 1080x1920 and content at 2160x3000 give
		// min(0.5, 0.64) = 0.5.
		return Math.min(getMeasuredWidth() / realWidth, getMeasuredHeight() / realHeight);
	}

	private void init(Context context)
	{
		scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		matrix = new Matrix();
		matrix.reset();
		zoomer = new FloatAnimator(this);
		scroller = new Scroller(getContext());
		viewInvalidator = new ViewInvalidator(this);
		boundariesActivated = true;
		// Lets children draw outside their layout bounds, where dispatchDraw's translation and
		// scale put them.
		setClipChildren(false);
		isFlingActivated = true;
		isScaleActivated = true;
	}

	final void invalidateWithTimmer()
	{
		long currentTime = SystemClock.elapsedRealtime();
		// Invalidates only when TimeUtils.hasElapsed reports 17 ms since the last invalidate made
		// here; other calls are dropped.
		if (TimeUtils.hasElapsed(lastInvalidateTime, 17))
		{
			invalidate();
			lastInvalidateTime = currentTime;
		}
	}

	final boolean isInZoomBoundaries(float value)
	{
		// Open interval: a scale equal to either bound is rejected.
		return value > scaleMin2 && SCALE_MAX_2 > value;
	}

	public abstract void onLongPress(PointF point);

	final void mapInv(float[] coordinates)
	{
		// If the matrix cannot be inverted, invMatrix stays identity and the points are left
		// unchanged.
		Matrix invMatrix = new Matrix();
		matrix.invert(invMatrix);
		invMatrix.mapPoints(coordinates);
	}

	public abstract void onPointClick(PointF point);

	public abstract void onScroll(float distanceX, float distanceY);

	final void returnToBoundariesIfNecessary(boolean autoFix)
	{
		if (centerView != null && boundariesActivated)
		{
			float[] viewDimens = { 0, 0, centerView.getMeasuredWidth(), centerView.getMeasuredHeight() };
			float[] dstViewDimens = viewDimens.clone();
			matrix.mapPoints(dstViewDimens);
			// These hold half of the on-screen width and height.
			float transformedCalculatedWidth = (dstViewDimens[2] - dstViewDimens[0]) / 2;
			float transformedCalculatedHeight = (dstViewDimens[3] - dstViewDimens[1]) / 2;
			float transformedCalculatedCenterX = getWidth() / 2.0f;
			float transformedCalculatedCenterY = getHeight() / 2.0f;
			float offsetX = 0.0f;
			float offsetY = 0.0f;
			// In a 1000 px wide view, 600 px content with its left edge at 50 has its right edge
			// at 650, below both 990 and 800. So offsetX = 800 - 650 = 150, which centers it at
			// 200.
			if (dstViewDimens[0] > maxScreenBoundaryX && dstViewDimens[0] > transformedCalculatedCenterX - transformedCalculatedWidth)
				offsetX = Math.max(maxScreenBoundaryX, transformedCalculatedCenterX - transformedCalculatedWidth) - dstViewDimens[0];
			else if (dstViewDimens[2] < minScreenBoundaryX && dstViewDimens[2] < transformedCalculatedCenterX + transformedCalculatedWidth)
				offsetX = Math.min(minScreenBoundaryX, transformedCalculatedCenterX + transformedCalculatedWidth) - dstViewDimens[2];
			if (dstViewDimens[1] > maxScreenBoundaryY && dstViewDimens[1] > transformedCalculatedCenterY - transformedCalculatedHeight)
				offsetY = Math.max(maxScreenBoundaryY, transformedCalculatedCenterY - transformedCalculatedHeight) - dstViewDimens[1];
			else if (dstViewDimens[3] < minScreenBoundaryY && dstViewDimens[3] < transformedCalculatedCenterY + transformedCalculatedHeight)
				offsetY = Math.min(minScreenBoundaryY, transformedCalculatedCenterY + transformedCalculatedHeight) - dstViewDimens[3];
			if (offsetX != 0 || offsetY != 0)
			{
				// Animated from the current top-left; dispatchDraw feeds each scroller position to
				// translateTo.
				scroller.startScroll((int) dstViewDimens[0], (int) dstViewDimens[1], Math.round(offsetX), Math.round(offsetY));
				viewInvalidator.requestDuration(scroller.getDuration());
			}
		}
	}

	private void setBoundaries()
	{
		maxScreenBoundaryX = BOUNDARY_MARGIN;
		maxScreenBoundaryY = BOUNDARY_MARGIN;
		minScreenBoundaryX = getMeasuredWidth() - BOUNDARY_MARGIN;
		minScreenBoundaryY = getMeasuredHeight() - BOUNDARY_MARGIN;
	}

	/**
	 * Centers the given view in this view, optionally scaling it to fit
	 */
	public void centralize(View v, boolean fit)
	{
		if (v != null)
		{
			// Read before reset, which discards the scale. It is reapplied unless fitting a
			// RealBounds view whose isEnabled is true.
			float totalScaled = getTotalScaled();
			matrix.reset();
			float[] points = new float[4];
			boolean isSirius = calculateDimensOfView(v, points);
			float realWidth = points[0];
			float realHeight = points[1];
			float realX = points[2];
			float realY = points[3];

			if (isSirius && fit)
			{
				float minScale = Math.min(getMeasuredWidth() / realWidth, getMeasuredHeight() / realHeight);
				matrix.postScale(minScale, minScale);
			}
			else
				matrix.postScale(totalScaled, totalScaled);

			float scalledWidth = 0;
			float scalledHeight = 0;

			// A MapPlacement that is not yet placed contributes no size, so only its real origin
			// is centered.
			if (!(v instanceof MapPlacement) || ((MapPlacement) v).isPlaced())
			{
				scalledWidth = matrix.mapRadius(realWidth);
				scalledHeight = matrix.mapRadius(realHeight);
			}

			float scalledX = matrix.mapRadius(realX);
			float scalledY = matrix.mapRadius(realY);

			float measuredCenterX = getWidth();
			float measuredCenterY = getHeight();

			// Puts the middle of the real rectangle at this view's center. At scale 0.5 with x 100
			// and width 400, content x 300 maps to 150 - 50 - 100 + getWidth()/2.
			matrix.postTranslate(-scalledX, -scalledY);
			matrix.postTranslate(-scalledWidth / 2.0f, -scalledHeight / 2.0f);
			matrix.postTranslate(measuredCenterX / 2.0f, measuredCenterY / 2.0f);

			invalidate();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void dispatchDraw(Canvas canvas)
	{
		// advance running zoom and scroll animations
		if (zoomer.update() && isInZoomBoundaries(zoomer.getCurrentValue()))
			scaleTo(zoomer.getCurrentValue(), zoomer.getEndValue(), zoomer.getStepValue());
		if (scroller.computeScrollOffset())
			translateTo(scroller.getCurrX(), scroller.getCurrY());
		// draw each child
		float totalScaledShare = getTotalScaled();
		for (int i = 0, count = getChildCount(); i < count; i++)
		{
			View child = getChildAt(i);

			// The pivot is at the top-left, so scaling grows a child from the screen point it was
			// translated to.
			child.setPivotX(0);
			child.setPivotY(0);

			if (child instanceof MapPlacement)
			{
				MapPlacement placedView = (MapPlacement) child;
				float xOnMap = placedView.getXOnMap();
				float yOnMap = placedView.getYOnMap();
				float[] points = { xOnMap, yOnMap };
				matrix.mapPoints(points);

				child.setTranslationX(points[0] - placedView.getXOffset());
				child.setTranslationY(points[1] - placedView.getYOffset());
			}

			if (child instanceof ScaleHandler)
			{
				ScaleHandler handler = (ScaleHandler) child;
				// A ScaleHandler that returns false falls back to the map's scale. Children that
				// are neither handlers nor placed keep their own scale.
				if (!handler.setScale(totalScaledShare))
				{
					child.setScaleX(totalScaledShare);
					child.setScaleY(totalScaledShare);
				}
			}
			else if (child instanceof MapPlacement && ((MapPlacement) child).isPlaced())
			{
				child.setScaleX(totalScaledShare);
				child.setScaleY(totalScaledShare);
			}
			if (child.getVisibility() == View.VISIBLE)
				drawChild(canvas, child, getDrawingTime());
		}
	}

	/** @return The accumulated TotalScale... */
	@Override
	public float getTotalScaled()
	{
		// Under a uniform scale s, mapRadius gives s times the radius, so this yields s and
		// translation does not change it. Example: postScale(2,2) plus any translation gives
		// 2000/1000 = 2.
		final float value = 1000.0f;
		return matrix.mapRadius(value) / value;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Never intercepts, so children get touches first and this view handles only those they do
		// not consume.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		setBoundaries();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (eventChanged)
			event.setLocation(coordinateX, coordinateY);
		// The scale detector sees every event. The gesture detector is skipped while a pinch is in
		// progress, so scroll and fling do not fight it.
		scaleGestureDetector.onTouchEvent(event);
		if (!scaleGestureDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// A fling snaps back on its own when ViewInvalidator finishes it, so only a plain
			// scroll ending here triggers the return.
			if (!scaleGestureDetector.isInProgress() && !isFlinging && isScrolling)
				returnToBoundariesIfNecessary(true);
			isScrolling = false;
		}
		eventChanged = false;
		return true;
	}

	public boolean postScale(float sx, float sy, float px, float py)
	{
		boolean maybeChanged = matrix.postScale(sx, sy, px, py);
		// Every scale made through here also starts an animated return to the position limits.
		returnToBoundariesIfNecessary(true);
		return maybeChanged;
	}

	public void returnToZoomBoundaries()
	{
		// Reajusta valor do zoom
		if (boundariesActivated)
		{
			float totalScall = getTotalScaled();

			if (totalScall > SCALE_MAX)
			{
				// Starts a zoom by the difference to the limit, around the last pinch focus; for
				// example, scaleMin 0.75 and scale 0.6 start 0.15.
				zoomer.start((SCALE_MAX) - totalScall, zoomPreviousFocusX, zoomPreviousFocusY);
				viewInvalidator.requestDuration(zoomer.getDuration());
			}
			else if (totalScall < scaleMin)
			{
				zoomer.start((scaleMin) - totalScall, zoomPreviousFocusX, zoomPreviousFocusY);
				viewInvalidator.requestDuration(zoomer.getDuration());
			}
		}
	}

	public void scaleTo(float newScale, float focusX, float focusY)
	{
		float previousScale = getTotalScaled();
		// Ratio needed to reach the target: going from scale 1.5 to 2 posts 1.333 about the focus.
		float correction = newScale / previousScale;
		postScale(correction, correction, focusX, focusY);
	}

	public void setBoundariesActivated(boolean boundariesActivated)
	{
		this.boundariesActivated = boundariesActivated;
	}

	/**
	 * View that will be used as a reference to calculate some boundaries
	 * 
	 * @param view
	 */
	public void setCenterView(View view)
	{
		this.centerView = view;
		// Scale limits are recomputed only for a non-null view; clearing it leaves scaleMin and
		// scaleMin2 unchanged.
		if (centerView != null)
			calculateMinLimitScalesByView(centerView);
	}

	public void setFlingActivated(boolean isFlingActivated)
	{
		this.isFlingActivated = isFlingActivated;
	}

	public void setScaleActivated(boolean isScaleActivated)
	{
		this.isScaleActivated = isScaleActivated;
	}

	public void translateTo(float x, float y)
	{
		// Moves the content origin to screen point (x, y): with the origin at (30, 40), target
		// (10, 40) posts a translation of (-20, 0).
		float[] currentPos = new float[] { 0, 0 };
		matrix.mapPoints(currentPos);
		float offsetX = x - currentPos[0];
		float offsetY = y - currentPos[1];
		matrix.postTranslate(offsetX, offsetY);
	}

	public void zoomFadeIn()
	{
		zoomFadeIn(getWidth() / 2.0f, getHeight() / 2.0f);
	}

	public void zoomFadeIn(float pointX, float pointY)
	{
		float totalScall = getTotalScaled();
		if (totalScall + 0.5f < SCALE_MAX)
			zoomer.start(0.5f, pointX, pointY);
		else
			zoomer.start(SCALE_MAX - totalScall, pointX, pointY);
		viewInvalidator.requestDuration(zoomer.getDuration());
	}

	public void zoomFadeOut()
	{
		zoomFadeOut(getWidth() / 2.0f, getHeight() / 2.0f);
	}

	public void zoomFadeOut(float pointX, float pointY)
	{
		float totalScall = getTotalScaled();
		// Steps down 0.5 unless that reaches scaleMin: at 1.0 with scaleMin 0.75 it starts -0.25.
		if (totalScall - 0.5f > scaleMin)
			zoomer.start(-0.5f, pointX, pointY);
		else
			zoomer.start(scaleMin - totalScall, pointX, pointY);
		viewInvalidator.requestDuration(zoomer.getDuration());
	}
}
