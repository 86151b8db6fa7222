/*
 * Shows the user's position as a fixed-size marker: each setter stores its value and calls
 * invalidate, so the next onDraw picks it up. onMeasure sets the size, and the map-placement and
 * bounds methods report the user's point, with offsets of half that size. With no position set,
 * the view reports itself as not visible and its coordinates fall back to 0.
 */
package com.nornera.android.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nornera.android.models.Location;
import com.nornera.android.util.MapPlacement;
import com.nornera.android.util.RealBounds;

/**
 * The user's pin at the user's position on the map, over a round shadow; it keeps its size when the map zooms. With
 * a navigation arrow pin and a location that has an angle, the arrow is drawn turned by that angle (degrees).
 * Without pins it draws a dot.
 */
class UserPositionView extends View implements MapPlacement, RealBounds
{
    private static final int SIZE_DP = 32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowColor = Color.argb(0x55, 0x1E, 0x88, 0xE5);
    private Drawable pin;
    private Drawable arrowPin;
    private Location userPosition;

    UserPositionView(Context context)
    {
        super(context);
    }

    Location getUserPosition()
    {
        return userPosition;
    }

    void setUserPosition(Location location)
    {
        userPosition = location;
        invalidate();
    }

    void setUserNavigationPin(int resId)
    {
        pin = getResources().getDrawable(resId);
        invalidate();
    }

    void setUserNavigationArrowPin(int resId)
    {
        arrowPin = getResources().getDrawable(resId);
        invalidate();
    }

    void setUserShadowColor(int color)
    {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size ignores what the parent asks for: 32 dp times the screen density, so a density
        // of 2 gives a 64 x 64 px square.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Half the width serves as both centre coordinates and shadow radius, which relies on the
        // square size set in onMeasure.
        float half = getWidth() / 2f;
        paint.setColor(shadowColor);
        canvas.drawCircle(half, half, half, paint);
        // The arrow is chosen only when an arrow pin is set and the position carries an angle;
        // otherwise the plain pin, which may itself be null.
        Drawable drawable = arrowPin != null && userPosition != null && userPosition.getAngle() != null ? arrowPin : pin;
        if (drawable == null)
        {
            // With no drawable, a white disc of half the radius and a blue one of a third are
            // drawn over the shadow.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(half, half, half / 2, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(half, half, half / 3, paint);
            return;
        }
        // The save and restore keep the rotation from touching anything drawn after this view.
        canvas.save();
        if (drawable == arrowPin)
        {
            canvas.rotate(userPosition.getAngle(), half, half);
        }
        // The pin fills the middle half of the view: at 64 px its bounds run from 16 to 48 on each
        // axis.
        drawable.setBounds(getWidth() / 4, getHeight() / 4, getWidth() * 3 / 4, getHeight() * 3 / 4);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean isPlaced()
    {
        return false;
    }

    @Override
    public float getXOnMap()
    {
        return getRealX();
    }

    @Override
    public float getYOnMap()
    {
        return getRealY();
    }

    @Override
    public float getXOffset()
    {
        // Half the measured width and height put the offset at the centre, where onDraw draws the
        // circle and pin.
        return getMeasuredWidth() / 2f;
    }

    @Override
    public float getYOffset()
    {
        return getMeasuredHeight() / 2f;
    }

    @Override
    public float getRealX()
    {
        return userPosition == null ? 0 : userPosition.getX();
    }

    @Override
    public float getRealY()
    {
        return userPosition == null ? 0 : userPosition.getY();
    }

    @Override
    public float getRealWidth()
    {
        // The bounds are a single point at the position, of zero width and height.
        return 0;
    }

    @Override
    public float getRealHeight()
    {
        return 0;
    }

    @Override
    public boolean isVisible()
    {
        return userPosition != null;
    }
}
