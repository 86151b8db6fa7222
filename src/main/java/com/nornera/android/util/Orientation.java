/*
 * Maps orientation to the ints 1, 0 and -1 and to the MRAID names "portrait", "landscape" and
 * "none", in both directions.
 */
package com.nornera.android.util;

public enum Orientation
{

    PORTRAIT(1),
    LANDSCAPE(0),
    NONE(-1);

    private final int mValue;

    Orientation(int value)
    {
        this.mValue = value;
    }

    /**
     * Values other than 1, 0 and -1 give null.
     */
    public static Orientation fromValue(int value)
    {
        switch (value)
        {
            case 1:
                return PORTRAIT;
            case 0:
                return LANDSCAPE;
            case -1:
                return NONE;
        }

        return null;
    }

    /**
     * Unknown names give null, and a null name throws NullPointerException from the string switch.
     */
    public static Orientation fromName(String name)
    {
        switch (name)
        {
            case "portrait":
                return PORTRAIT;
            case "landscape":
                return LANDSCAPE;
            case "none":
                return NONE;
        }

        return null;
    }

    public int getValue()
    {
        return mValue;
    }

}
