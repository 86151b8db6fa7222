/*
 * Shrinks rect a in place to its overlap with b, leaving b untouched. Without overlap, a is
 * unchanged; a (0,0,10,10) with b (5,5,20,20) becomes (5,5,10,10).
 */
package com.nornera.android.util;

import android.graphics.Rect;

public final class RectUtils
{
    public static void intersectRects(Rect a, Rect b)
    {
        if (a.intersect(b))
        {
            if (!a.isEmpty() && !b.isEmpty())
            {
                a.top = Math.max(a.top, b.top);
                a.left = Math.max(a.left, b.left);
                a.right = Math.min(a.right, b.right);
                a.bottom = Math.min(a.bottom, b.bottom);
            }
        }
    }

}
