package com.nornera.android.util;

/**
 * Holds one lazily created pool of up to 50 quaternions, shared by every Quaternion factory and
 * recycle call.
 */
final class QuaternionPool
{

    private static volatile FactoryObjectPool<Quaternion> pool = null;

    static FactoryObjectPool<Quaternion> getPool()
    {
        // The volatile read skips locking once the pool exists; initPool checks again under the
        // class lock, so only one pool is built.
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
            pool = new FactoryObjectPool<>(new ObjectFactory<Quaternion>()
            {

                @Override
                public Quaternion create()
                {
                    return new Quaternion();
                }
            }, 50);
        }
    }

}
