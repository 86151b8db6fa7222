package com.nornera.android.util;

/**
 * Lazily creates one shared pool of up to 50 Vector3 instances, used by Vector3.of and recycle.
 */
final class Vector3Pool
{

    static volatile FactoryObjectPool<Vector3> pool = null;

    static FactoryObjectPool<Vector3> getPool()
    {
        // The volatile check skips locking once the pool exists; initPool checks again under the
        // lock.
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
            pool = new FactoryObjectPool<>(new ObjectFactory<Vector3>()
            {

                @Override
                public Vector3 create()
                {
                    return new Vector3();
                }
            }, 50);
        }
    }

}
