/*
 * Finds a method by name and exact parameter types, including non-public methods, on the first
 * class upward from sourceClass that declares it. Interfaces are not searched, and failure throws
 * NoSuchMethodException without a message.
 */
package com.nornera.android.util;

import java.lang.reflect.Method;

public final class ReflectionUtils
{
    public static Method findMethod(Class<?> sourceClass, String methodName, Class<?>... paramTypes) throws NoSuchMethodException
    {
        Class<?> currentClass = sourceClass;
        while (currentClass != null)
        {
            try
            {
                return currentClass.getDeclaredMethod(methodName, paramTypes);
            }
            catch (NoSuchMethodException e)
            {
                currentClass = currentClass.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }
}
