/*
 * Lazily creates one shared pool of Regression objects. getPool reads the volatile field without
 * locking, and only the synchronized initPool builds the pool, rechecking for null so two racing
 * callers cannot both create one.
 */
package com.nornera.android.util;

final class RegressionPool
{

    private static volatile FactoryObjectPool<Regression> pool = null;

    static FactoryObjectPool<Regression> getPool()
    {
        if (RegressionPool.pool == null) {
            initPool();
        }

        return RegressionPool.pool;
    }

    synchronized static void initPool()
    {
        if (RegressionPool.pool == null) {
            RegressionPool.pool = new FactoryObjectPool<>(new ObjectFactory<Regression>()
            {

                @Override
                public Regression create()
                {
                    return createRegression();
                }

                public Regression createRegression()
                {
                    // Regression's constructor calls reset, so fresh instances start with all sums
                    // at zero.
                    return new Regression();
                }

            }, 200);
        }
    }


}
