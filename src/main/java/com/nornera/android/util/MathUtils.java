/*
 * Restricts an int to a range: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
 */
package com.nornera.android.util;

public final class MathUtils
{
    public static int clamp(int origin, int min, int max)
    {
        return Math.max(min, Math.min(max, origin));
    }
}
