/*
 * Creates fresh instances; FactoryObjectPool calls it whenever its pool has nothing to hand out.
 */
package com.nornera.android.util;

public interface ObjectFactory<T>
{

    T create();

}
