/*
 * Holds the screen size and the default, maximum and close rectangles of an ad view. Each has a
 * second value computed through DensityUtils whenever it is set. Setters copy the input into
 * objects created once in the constructor and then recompute the derived value. Getters return
 * those same mutable objects.
 */
package com.nornera.android.util;

import android.content.Context;
import android.graphics.Rect;

import com.nornera.android.models.Point;

/**
 * Keeps the ad layout's sizes and rects, each together with its converted counterpart.
 */
public class AdViewLayout
{

    /**
     * Holding the application context keeps the Activity that was passed in from being referenced
     * here.
     */
    private final Context context;
    private final Point screenSize;
    private final Point maxSize;
    private final Rect defaultRect;
    private final Rect defaultRectOnScreen;
    private final Rect maxRect;
    private final Rect maxRectOnScreen;
    private final Rect closeRect;
    private final Rect closeRectOnScreen;

    public AdViewLayout(Context context)
    {
        this.context = context.getApplicationContext();

        // Every field starts as an empty point or rect, so getters never return null, even before
        // a setter runs.
        this.screenSize = new Point(0, 0);
        this.maxSize = new Point(0, 0);
        this.defaultRect = new Rect();
        this.defaultRectOnScreen = new Rect();
        this.maxRect = new Rect();
        this.maxRectOnScreen = new Rect();
        this.closeRect = new Rect();
        this.closeRectOnScreen = new Rect();
    }

    public Point getScreenSize()
    {
        return this.screenSize;
    }

    /**
     * maxSize is never set directly. It is always the output of pointToDp applied to the screen
     * size, so the two stay in step only through this method.
     */
    public void setScreenSize(int w, int h)
    {
        this.screenSize.set(w, h);
        DensityUtils.pointToDp(this.context, this.screenSize, this.maxSize);
    }

    public Point getMaxSize()
    {
        return this.maxSize;
    }

    /**
     * Rect.set copies the coordinates, so the caller can reuse its Rect afterwards. The converted
     * copy is read from the argument, which at this point holds the same values as maxRect.
     */
    public void setMaxRect(Rect rect)
    {
        this.maxRect.set(rect);
        DensityUtils.rectToDp(this.context, rect, this.maxRectOnScreen);
    }

    /**
     * The returned Rect is the internal instance. Changing it directly changes the layout without
     * recomputing defaultRectOnScreen.
     */
    public Rect getDefaultRect()
    {
        return this.defaultRect;
    }

    public void setDefaultRect(Rect rect)
    {
        this.defaultRect.set(rect);
        DensityUtils.rectToDp(this.context, rect, this.defaultRectOnScreen);
    }

    public Rect getDefaultRectOnScreen()
    {
        return this.defaultRectOnScreen;
    }

    public Rect getMaxRect()
    {
        return this.maxRect;
    }

    public Rect getMaxRectOnScreen()
    {
        return this.maxRectOnScreen;
    }

    public Rect getCloseRect()
    {
        return this.closeRect;
    }

    public void setCloseRect(Rect rect)
    {
        this.closeRect.set(rect);
        DensityUtils.rectToDp(this.context, rect, this.closeRectOnScreen);
    }

    public Rect getCloseRectOnScreen()
    {
        return this.closeRectOnScreen;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        AdViewLayout that = (AdViewLayout) o;

        // Equality includes the context, so layouts built from different application contexts are
        // never equal, even with identical geometry.
        if (!this.context.equals(that.context))
        {
            return false;
        }
        if (!this.screenSize.equals(that.screenSize))
        {
            return false;
        }
        if (!this.maxSize.equals(that.maxSize))
        {
            return false;
        }
        if (!this.defaultRect.equals(that.defaultRect))
        {
            return false;
        }
        if (!this.defaultRectOnScreen.equals(that.defaultRectOnScreen))
        {
            return false;
        }
        if (!this.maxRect.equals(that.maxRect))
        {
            return false;
        }
        if (!this.maxRectOnScreen.equals(that.maxRectOnScreen))
        {
            return false;
        }
        if (!this.closeRect.equals(that.closeRect))
        {
            return false;
        }
        return this.closeRectOnScreen.equals(that.closeRectOnScreen);
    }

    @Override
    public int hashCode()
    {
        // Uses the same nine fields as equals with the usual multiplier of 31, so equal layouts
        // get equal hash codes.
        int result = this.context.hashCode();
        result = 31 * result + this.screenSize.hashCode();
        result = 31 * result + this.maxSize.hashCode();
        result = 31 * result + this.defaultRect.hashCode();
        result = 31 * result + this.defaultRectOnScreen.hashCode();
        result = 31 * result + this.maxRect.hashCode();
        result = 31 * result + this.maxRectOnScreen.hashCode();
        result = 31 * result + this.closeRect.hashCode();
        result = 31 * result + this.closeRectOnScreen.hashCode();
        return result;
    }

    /**
     * Rebuilds the copy through the public setters, so maxSize and the converted rects are
     * recomputed, not copied. The new layout has its own Rect and Point objects, so changes to one
     * do not affect the other. Screen coordinates are cast to int before setScreenSize.
     */
    public AdViewLayout copy()
    {
        AdViewLayout layout = new AdViewLayout(context);
        layout.setScreenSize((int) getScreenSize().x, (int) getScreenSize().y);
        layout.setDefaultRect(getDefaultRect());
        layout.setCloseRect(getCloseRect());
        layout.setMaxRect(getMaxRect());
        return layout;
    }

}
