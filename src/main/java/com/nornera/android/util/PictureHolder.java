/*
 * Keeps a Picture with its bounds and an optional view box, and hands out a single PictureDrawable
 * built from that picture on first request. Bounds and view box are only stored here.
 */
package com.nornera.android.util;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class PictureHolder {

    private final Picture picture;
    private final RectF bounds;
    private RectF viewBox = null;
    private PictureDrawable drawable = null;

    PictureHolder(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    /**
     * The drawable is created on the first call and cached, so later calls return the same
     * instance.
     */
    public PictureDrawable getDrawable() {
        if (drawable == null) {
            drawable = new PictureDrawable(picture);
        }

        return drawable;
    }

    void setViewBox(RectF viewBox) {
        this.viewBox = viewBox;
    }
}
