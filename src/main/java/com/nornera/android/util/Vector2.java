/*
 * Represents a mutable 2D vector whose arithmetic returns new instances from Vector2Pool, while
 * set, setY, the InPlace methods and rotate change the receiver. Returned vectors belong to the
 * caller, who may give them back with recycle; a recycled vector holds NaN and must not be reused.
 */
package com.nornera.android.util;

import java.util.Locale;

public class Vector2 implements Cloneable
{
    private double x, y;

    protected Vector2()
    {
        set(0, 0);
    }

    /**
     * Unlike of, this public constructor allocates directly and bypasses the pool.
     */
    public Vector2(double x, double y)
    {
        set(x, y);
    }

    public static Vector2 of(double x, double y)
    {
        Vector2 result = Vector2Pool.getPool().poll();
        result.set(x, y);
        return result;
    }

    public Vector2 add(Vector2 a)
    {
        return Vector2.of(x + a.x, y + a.y);
    }

    public void recycle()
    {
        set(Double.NaN, Double.NaN);
        Vector2Pool.getPool().offer(this);
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public Vector2 scale(double scale)
    {
        return Vector2.of(x * scale, y * scale);
    }

    public Vector2 subtract(Vector2 a)
    {
        return Vector2.of(x - a.x, y - a.y);
    }

    public void set(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getY()
    {
        return y;
    }

    public Vector2 scaleInPlace(double scale)
    {
        x *= scale;
        y *= scale;
        return this;
    }

    public double dot(Vector2 a)
    {
        return x * a.x + y * a.y;
    }

    public double length()
    {
        return Math.sqrt(x * x + y * y);
    }

    public Vector2 divideInPlace(double scale)
    {
        x /= scale;
        y /= scale;
        return this;
    }

    public Vector2 normalize()
    {
        double length = length();
        // don't divide by zero
        if (length != 0)
        {
            return Vector2.of(x / length, y / length);
        }
        else
        {
            // A zero vector returns itself rather than a pooled copy, so a caller recycling both
            // must first check that they differ.
            return this;
        }
    }

    /**
     * Rotates counterclockwise in place; temp holds the new x because the y update still needs the
     * old x, so (1, 0) rotated by π/2 becomes (0, 1).
     */
    public void rotate(double angle)
    {
        double cosine = Math.cos(angle);
        double sine = Math.sin(angle);
        double temp = x * cosine - y * sine;
        y = cosine * y + sine * x;
        x = temp;
    }

    public double angle()
    {
        return Math.atan2(y, x);
    }

    public double angleFromYAxis()
    {
        // Swapping atan2's arguments measures the angle from +y toward +x: (1, 0) gives π/2 and
        // (0, 1) gives 0.
        return Math.atan2(x, y);
    }

    public Vector2 copy()
    {
        return Vector2.of(x, y);
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US,"(%10.6f,%10.6f)", x, y);
    }
}
