/*
 * Lazily creates one shared pool of 9-element double arrays, each holding a row-major 3x3 matrix.
 * getPool reads the volatile field without locking, and only the synchronized initPool creates the
 * pool, rechecking for null so it is built once.
 */
package com.nornera.android.util;

final class MatrixPool
{

    private static volatile FactoryObjectPool<double[]> pool = null;

    static FactoryObjectPool<double[]> getPool()
    {
        if (MatrixPool.pool == null) {
            initPool();
        }

        return MatrixPool.pool;
    }

    synchronized static void initPool()
    {
        if (MatrixPool.pool == null) {
            MatrixPool.pool = new FactoryObjectPool<>(new ObjectFactory<double[]>()
            {


                public double[] createArray()
                {
                    return new double[9];
                }

                @Override
                public double[] create()
                {
                    return createArray();
                }

            }, 10);
        }
    }
}
