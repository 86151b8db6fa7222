package com.nornera.android.util;

/**
 * Lazily creates one shared pool of up to 300 Vector2 instances, used by Vector2.of and recycle.
 */
final class Vector2Pool
{

    private static volatile FactoryObjectPool<Vector2> pool = null;

    static FactoryObjectPool<Vector2> getPool()
    {
        // The volatile check avoids locking after setup; initPool checks again under the lock, so
        // only one pool is built.
        if (pool == null)
        {
            initPool();
        }
        return pool;
    }

    static synchronized void initPool()
    {
        if (pool == null)
        {
            pool = new FactoryObjectPool<>(new ObjectFactory<Vector2>()
            {

                @Override
                public Vector2 create()
                {
                    return new Vector2();
                }
            }, 300);
        }
    }

}
