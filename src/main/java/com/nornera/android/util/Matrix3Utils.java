package com.nornera.android.util;

/**
 * Utilities for 3D matrices calculations.
 */
public final class Matrix3Utils
{

    /**
     * Return a |v3| vector after the model applies the matrix M
     * <p/>
     * | a b c |   | x |   | ax + by + cz |
     * | d e f | * | y | = | dx + ey + fz |
     * | g h i |   | z |   | gx + hy + iz |
     *
     * @param M  A 3x3 matrix, stored row by row.
     * @param v3 A 3 length vector to be transformed.
     * @return The transformed vector.
     */
    public static Vector3 transform(double[] M, Vector3 v3)
    {
        // Row-major: M[0..2] is the first row, matching obtain's argument order.
        return Vector3.of(v3.x * M[0] + v3.y * M[1] + v3.z * M[2],
                v3.x * M[3] + v3.y * M[4] + v3.z * M[5],
                v3.x * M[6] + v3.y * M[7] + v3.z * M[8]);
    }

    /**
     * Releases a 3x3 Matrix object.
     */
    public static void release(double[] matrix)
    {
        // The array returns to the pool and obtain may hand it out again; the caller must not keep
        // using it.
        MatrixPool.getPool().offer(matrix);
    }

    /**
     * Obtain a 3x3 matrix object from pool, ready to be used.
     *
     * @return An array of doubles for representing a 3x3 matrix.
     */
    public static double[] obtain(double a00, double a01, double a02,
                                  double a10, double a11, double a12,
                                  double a20, double a21, double a22)
    {
        // A pooled array may hold values from earlier use, so all nine entries are written.
        double[] array = MatrixPool.getPool().poll();
        array[0] = a00;
        array[1] = a01;
        array[2] = a02;
        array[3] = a10;
        array[4] = a11;
        array[5] = a12;
        array[6] = a20;
        array[7] = a21;
        array[8] = a22;

        return array;
    }

    /**
     * Obtain a 3x3 matrix whose rows are the given vectors.
     */
    public static double[] fromVectors(Vector3 row0, Vector3 row1, Vector3 row2)
    {
        return obtain(row0.x, row0.y, row0.z,
                row1.x, row1.y, row1.z,
                row2.x, row2.y, row2.z);
    }

}
