/*
 * Lazily creates one shared Sample pool (size argument 200) using double-checked locking. The
 * volatile field lets get skip the lock once the pool is set, and the recheck under synchronized
 * stops a second pool being created.
 */
package com.nornera.android.util;

final class SamplePool {

    private static volatile FactoryObjectPool<Sample> pool = null;

    static FactoryObjectPool<Sample> get() {
        if (pool == null) {
            ensureInitialized();
        }

        return pool;
    }

    static synchronized void ensureInitialized() {
        if (pool == null) {
            pool = new FactoryObjectPool<>(new ObjectFactory<Sample>() {
                @Override
                public Sample create() {
                    return new Sample();
                }
            }, 200);
        }
    }
}
