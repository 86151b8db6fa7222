/*
 * Collects a target, a method name and typed arguments, then finds and calls the method by
 * reflection. Parameters are matched by the exact types passed to addParam, in call order. The
 * lookup walks from the target's class up through its superclasses via ReflectionUtils.findMethod.
 */
package com.nornera.android.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker
{
    private final Object target;
    private final String methodName;
    private final List<Class<?>> paramTypes;
    private final List<Object> args;
    private Class<?> targetClass;
    private boolean isStatic;
    private boolean accessible;

    public MethodInvoker(Object target, String methodName)
    {
        this.target = target;
        this.methodName = methodName;
        this.paramTypes = new ArrayList<Class<?>>();
        this.args = new ArrayList<Object>();
        // With a null target there is no class to search, so invoke throws NoSuchMethodException
        // unless setStaticClass supplies one.
        this.targetClass = target != null ? target.getClass() : null;
    }

    /**
     * Switches to a static call: the method is looked up on the given class and invoked with a
     * null receiver.
     */
    public MethodInvoker setStaticClass(Class<?> targetClass)
    {
        isStatic = true;
        this.targetClass = targetClass;
        return this;
    }

    /**
     * Lookup uses the declared type, not the value's runtime class: addParam(Object.class, "x")
     * matches a method taking Object, not one taking String.
     */
    public <T> MethodInvoker addParam(Class<T> type, T value)
    {
        paramTypes.add(type);
        args.add(value);
        return this;
    }

    public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class<?>[] paramsArray = new Class<?>[paramTypes.size()];
        paramsArray = paramTypes.toArray(paramsArray);

        Method method = ReflectionUtils.findMethod(targetClass, methodName, paramsArray);
        if (accessible)
        {
            method.setAccessible(true);
        }
        return isStatic ? method.invoke(null, args.toArray()) : method.invoke(target, args.toArray());
    }
}
