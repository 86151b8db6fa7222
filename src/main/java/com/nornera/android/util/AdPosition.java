/*
 * Maps MRAID position strings to Android Gravity flags, with one constant for each of the seven
 * positions.
 */
package com.nornera.android.util;

import android.view.Gravity;

public enum AdPosition
{

    /**
     * Each constant ORs a vertical and a horizontal Gravity flag. For example, TOP_RIGHT is
     * Gravity.TOP | Gravity.RIGHT.
     */
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    CENTER(Gravity.CENTER),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    private final int mGravity;

    AdPosition(int gravity)
    {
        this.mGravity = gravity;
    }

    /**
     * Matching is exact and case-sensitive. An unknown string returns null, and a null argument
     * throws NullPointerException from the string switch.
     */
    public static AdPosition parse(String mraidPosition)
    {
        switch (mraidPosition)
        {
            case "top-left":
                return TOP_LEFT;
            case "top-center":
                return TOP_CENTER;
            case "top-right":
                return TOP_RIGHT;
            case "center":
                return CENTER;
            case "bottom-left":
                return BOTTOM_LEFT;
            case "bottom-center":
                return BOTTOM_CENTER;
            case "bottom-right":
                return BOTTOM_RIGHT;
            default:
                return null;
        }
    }

    /**
     * Falls back only when parse returns null. A null position string still throws, because it
     * reaches the switch inside parse.
     */
    public static AdPosition parseOrDefault(String mraidPosition, AdPosition defaultPosition)
    {
        AdPosition adPosition = parse(mraidPosition);
        return (adPosition != null) ? adPosition : defaultPosition;
    }

    public int getGravity()
    {
        return mGravity;
    }

}
