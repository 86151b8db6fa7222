/*
 * Represents a quaternion for 3D rotations, with static factories that take instances from
 * QuaternionPool and arithmetic that returns new pooled instances. Operations build temporary
 * Vector3 values from that class's pool and recycle them before returning, so each call's only
 * surviving object is its result. Callers own every returned quaternion and may hand it back with
 * recycle, after which it holds NaN and must not be used. The rotation-matrix formulas assume a
 * unit quaternion.
 */
package com.nornera.android.util;

import java.util.Locale;

/**
 * This class defines the abstraction of quaternion
 * <p/>
 * A quaternion is a skew field of vectors with 1, i, j and k as basis elements
 */
public class Quaternion implements Cloneable
// q = w + xi + yj + zk
{
    // the components of a quaternion
    private double w, x, y, z;

    /**
     * Starts as the identity rotation; code outside the package gets instances through the static
     * factories instead.
     */
    protected Quaternion()
    {
        this(1, 0, 0, 0);
    }

    protected Quaternion(double w, double x, double y, double z)
    {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Quaternion identity()
    {
        // The pool's factory makes a new instance when the pool is empty, so poll never returns
        // null here.
        Quaternion quaternion = QuaternionPool.getPool().poll();
        quaternion.setComponents(1, 0, 0, 0);
        return quaternion;
    }

    public static Quaternion fromRotationVector(double x, double y, double z)
    {
        // The vector's length is the angle and its direction the axis, and fromAxisAngle divides
        // by that length; (0, 0, π) gives w 0 and z 1, a half-turn about z.
        double angle = Math.sqrt(x * x + y * y + z * z);
        Vector3 axis = Vector3.of(x, y, z);
        Quaternion q = fromAxisAngle(axis, angle);
        axis.recycle();
        return q;
    }

    // static factory methods
    public static Quaternion fromComponents(double w, double x, double y, double z)
    {
        Quaternion result = QuaternionPool.getPool().poll();
        result.setComponents(w, x, y, z);
        return result;
    }

    public static Quaternion fromScalarVector(double w, Vector3 v)
    {
        Quaternion result = QuaternionPool.getPool().poll();
        result.setScalarVector(w, v);
        return result;
    }

    public static Quaternion fromAxisAngle(Vector3 axis, double angle)
    {
        double axisNorm = axis.length();
        Quaternion result;
        // A zero axis has no direction to normalize and a zero angle is no rotation, so both give
        // the identity.
        if (axisNorm == 0 || angle == 0)
        {
            result = Quaternion.fromComponents(1, 0, 0, 0);
        }
        else
        {
            // The axis is normalized by dividing by its norm
            Vector3 axisPart = axis.scale(Math.sin(angle / 2) / axisNorm);
            result = Quaternion.fromScalarVector(Math.cos(angle / 2), axisPart);
            // Be sure to recycle the axisPart vector
            axisPart.recycle();
        }
        return result;
    }

    // Converts a 3x3 rotation matrix, given as a flat array, to a quaternion
    public static Quaternion fromRotationMatrix(double[] m)
    {
        double trace = m[0] + m[4] + m[8];
        double xTerm = m[0] - m[4] - m[8];
        double yTerm = -m[0] + m[4] - m[8];
        double zTerm = -m[0] - m[4] + m[8];

        // the largest term is used as divisor
        int largest = 0;
        double max;
        // The four terms always sum to zero, so the largest is at least 0 and r = 4 * sqrt(1 +
        // max) / 2 is at least 2, keeping the divisions below well away from zero.
        if (trace < xTerm)
        {
            largest = 1;
            max = xTerm;
        }
        else
        {
            max = trace;
        }
        if (max < yTerm)
        {
            largest = 2;
            max = yTerm;
        }
        if (max < zTerm)
        {
            largest = 3;
        }

        double w, x, y, z, r;
        switch (largest)
        {
            case 0:
                // For the identity matrix, trace 3 beats the other terms (each -1), so w = sqrt(4)
                // / 2 = 1, r = 4, and x, y, z all come out 0.
                w = Math.sqrt(1 + trace) / 2;
                r = 4 * w;
                x = (m[5] - m[7]) / r;
                y = (m[6] - m[2]) / r;
                z = (m[1] - m[3]) / r;
                break;
            case 1:
                // Each off-diagonal sum or difference equals 4 times the chosen component times
                // another one, so dividing by r = 4x recovers that other component; for example,
                // m[1] + m[3] = 4xy.
                x = Math.sqrt(1 + xTerm) / 2;
                r = 4 * x;
                w = (m[5] - m[7]) / r;
                y = (m[1] + m[3]) / r;
                z = (m[2] + m[6]) / r;
                break;
            case 2:
                y = Math.sqrt(1 + yTerm) / 2;
                r = 4 * y;
                w = (m[6] - m[2]) / r;
                x = (m[1] + m[3]) / r;
                z = (m[5] + m[7]) / r;
                break;
            default:
                z = Math.sqrt(1 + zTerm) / 2;
                r = 4 * z;
                w = (m[1] - m[3]) / r;
                x = (m[2] + m[6]) / r;
                y = (m[5] + m[7]) / r;
                break;
        }

        return Quaternion.fromComponents(w, x, y, z);
    }

    /**
     * The half-angle is multiplied by t and the norm raised to t; for a unit quaternion, pow(0.5)
     * is the rotation halfway from the identity to this one.
     */
    public Quaternion pow(double t)
    {
        double norm = getNorm();
        double angle = getAngle() / 2;  // actual angle is twice
        Vector3 axis = getVectorPart();
        // A zero vector part stays zero, because normalize leaves a zero vector unchanged, so the
        // result then has a zero vector part as well.
        axis.normalizeInPlace();
        Vector3 ra = axis.scale(Math.pow(norm, t) * Math.sin(angle * t));
        Quaternion result = fromScalarVector(Math.pow(norm, t) * Math.cos(angle * t), ra);
        axis.recycle();
        ra.recycle();
        return result;
    }

    /**
     * Hamilton product this * b, with scalar w * b.w − m·n and vector w * n + b.w * m + m × n,
     * where m and n are the two vector parts; swapping the operands changes the cross term's sign.
     */
    public Quaternion multiply(Quaternion b)
    {
        // p * s = (xi + yj + zk + w) * (xi + yj + zk + w)
        Vector3 m, n;
        m = getVectorPart();
        n = b.getVectorPart();
        Vector3 na = n.scale(w);
        Vector3 mb = m.scale(b.w);
        Vector3 mn = m.cross(n);
        double mDotN = m.dot(n);

        Vector3 naPlusmb = na.add(mb);
        Vector3 rvPart = naPlusmb.add(mn);
        // This local w shadows the field, which is why the field is read as this.w.
        double w = this.w * b.w - mDotN;
        Quaternion result = fromScalarVector(w, rvPart);
        // fromScalarVector copies rvPart's components, so all seven temporaries can go back to the
        // Vector3 pool.
        m.recycle();
        n.recycle();
        na.recycle();
        mb.recycle();
        mn.recycle();
        naPlusmb.recycle();
        rvPart.recycle();

        return result;
    }

    public void recycle()
    {
        // NaN components make any later use of a recycled instance show up as NaN. Once the pool
        // holds 50 instances, offer returns false and this one is not kept.
        setComponents(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        QuaternionPool.getPool().offer(this);
    }

    // mutators

    protected void setComponents(double w, double x, double y, double z)
    {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void setScalarVector(double w, Vector3 v)
    {
        this.w = w;
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public double[] toRotationMatrix()
    {
        // Entries 3–5 and 6–8 equal the values getAxisY and getAxisZ compute.
        return Matrix3Utils.obtain((1 - 2 *y*y - 2*z*z), (2*x*y + 2*z*w), (2*x*z - 2*y*w),
                        (2*x*y - 2*z*w), (1 - 2*x*x - 2*z*z), (2*y*z + 2*x*w),
                        (2*x*z + 2*y*w), (2*y*z - 2*x*w), (1 - 2*x*x - 2*y*y));
    }

    @Override
    public Object clone()
    {
        // Returns a pooled copy rather than calling Object.clone, so the copy can be recycled like
        // any other instance.
        return copy();
    }

    // primary accessors for rotation vectors

    // second row of the rotation matrix
    public Vector3 getAxisY()
    {
        double y_x = x * 2 * y - z * 2 * w;
        double y_y = 1 - x * 2 * x - z * 2 * z;
        double y_z = y * 2 * z + x * 2 * w;
        return Vector3.of(y_x, y_y, y_z);
    }

    // third row of the rotation matrix
    public Vector3 getAxisZ()
    {
        double z_x = x * 2 * z + y * 2 * w;
        double z_y = y * 2 * z - x * 2 * w;
        double z_z = 1 - x * 2 * x - y * 2 * y;
        return Vector3.of(z_x, z_y, z_z);
    }

    // accessors

    public Vector3 getVectorPart()
    {
        return Vector3.of(x, y, z);
    }

    public double getNorm()
    {
        return Math.sqrt(w * w + x * x + y * y + z * z);
    }

    /**
     * Dividing by the norm lets non-unit quaternions report their angle too; a zero quaternion
     * gives NaN.
     */
    public double getAngle()
    {
        // w = norm * cos(angle / 2)
        return 2 * Math.acos(w / getNorm());
    }

    public Quaternion conjugate()
    {
        // For a unit quaternion, the conjugate is the inverse rotation.
        return fromComponents(w, -x, -y, -z);
    }

    public Quaternion copy()
    {
        return fromComponents(w, x, y, z);
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "(%10.6f,%10.6f,%10.6f,%10.6f)", w, x, y, z);
    }
}
