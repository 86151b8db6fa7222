package com.nornera.android.resources.ui.views;

/**
 * A child of an InteractiveView that is told the view's total scale on each draw.
 */
public interface ScaleHandler
{
    /**
     * @return true when the child applies the scale itself, false to have the view scale it
     */
    boolean setScale(float scale);

    boolean isSelectable();
}
