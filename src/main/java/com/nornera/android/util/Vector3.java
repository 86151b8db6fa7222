/*
 * Represents a mutable 3D vector whose arithmetic returns new instances from Vector3Pool, while
 * set, assign and normalizeInPlace change it in place. Each result belongs to the caller, who may
 * recycle it; Quaternion does this with every temporary it creates.
 */
package com.nornera.android.util;

import java.util.Locale;

public class Vector3 implements Cloneable
{
    protected double x, y, z;

    protected Vector3()
    {
        set(0, 0, 0);
    }

    public static Vector3 of(double x, double y, double z)
    {
        Vector3 result = Vector3Pool.getPool().poll();
        result.set(x, y, z);
        return result;
    }

    public Vector3 scale(double scale)
    {
        return Vector3.of(x * scale, y * scale, z * scale);
    }

    public void recycle()
    {
        set(Double.NaN, Double.NaN, Double.NaN);
        Vector3Pool.getPool().offer(this);
    }

    protected void assign(Vector3 a)
    {
        x = a.x;
        y = a.y;
        z = a.z;
    }

    public double getX()
    {
        return x;
    }

    protected void set(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 add(Vector3 a)
    {
        return Vector3.of(x + a.x, y + a.y, z + a.z);
    }

    public double getY()
    {
        return y;
    }

    public Vector3 subtract(Vector3 a)
    {
        return Vector3.of(x - a.x, y - a.y, z - a.z);
    }

    public double getZ()
    {
        return z;
    }

    public Vector3 cross(Vector3 a)
    {
        return Vector3.of(y * a.z - z * a.y,
                z * a.x - x * a.z,
                x * a.y - y * a.x);
    }

    public double length()
    {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double dot(Vector3 a)
    {
        return x * a.x + y * a.y + z * a.z;
    }

    public Vector3 normalize()
    {
        double length = length();
        // don't divide by zero
        if (length != 0)
        {
            return Vector3.of(x / length, y / length, z / length);
        }
        else
        {
            return this;
        }
    }

    /**
     * Projects this onto a; when a is zero, a itself is returned rather than a copy, since there
     * is no direction to project onto.
     */
    public Vector3 project(Vector3 a)
    {
        double dot = a.dot(a);
        // don't divide by zero
        if (dot != 0)
        {
            return a.scale(dot(a) / dot);
        }
        else
        {
            return a;
        }
    }

    void normalizeInPlace()
    {
        // normalize returns the receiver for a zero vector, so the temporary is recycled only when
        // it is a separate instance; recycling this would NaN it and pool it while it is still in
        // use.
        Vector3 a = normalize();
        assign(a);
        if (a != this)
            a.recycle();
    }

    public double angleTo(Vector3 a)
    {
        double cos = dot(a) / (length() * a.length());

        // Rounding can push the ratio slightly past ±1, where acos gives NaN, so such values are
        // clamped to 0 or π; a zero-length vector still gives NaN.
        if (cos > 1)
            return 0;
        else if (cos < -1)
            return (double) Math.PI;
        else
            return Math.acos(cos);
    }

    public Vector3 copy()
    {
        return Vector3.of(x, y, z);
    }

    @Override
    public Object clone()
    {
        return copy();
    }


    @Override
    public String toString()
    {
        return String.format(Locale.US, "(%10.6f,%10.6f,%10.6f)", x, y, z);
    }
}
