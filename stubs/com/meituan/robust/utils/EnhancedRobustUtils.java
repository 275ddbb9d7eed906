/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The reflective calls a patch makes on the app's members, private ones included. A Class[] picks
 * the overload; without one, the name and the number of arguments do.
 */
public class EnhancedRobustUtils {
    /** Whether a failed call throws; when false it is printed and answers null. */
    public static boolean isThrowable = true;

    public static Object getFieldValue(String name, Object instance, Class cl) {
        try {
            Field field = cl.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
            return fail(e);
        }
    }

    public static Object invokeReflectMethod(String methodName, Object targetObject, Object[] parameters, Class[] args,
                                             Class declaringClass) {
        try {
            for (Class cl = declaringClass; cl != null; cl = cl.getSuperclass()) {
                for (Method method : cl.getDeclaredMethods()) {
                    if (method.getName().equals(methodName) && (args != null
                            ? Arrays.equals(method.getParameterTypes(), args)
                            : method.getParameterTypes().length == parameters.length)) {
                        method.setAccessible(true);
                        return method.invoke(targetObject, parameters);
                    }
                }
            }
            throw new NoSuchMethodException(declaringClass.getName() + "." + methodName);
        } catch (Exception e) {
            return fail(e);
        }
    }

    public static Object invokeReflectStaticMethod(String methodName, Class cl, Object[] parameters, Class[] args) {
        return invokeReflectMethod(methodName, null, parameters, args, cl);
    }

    public static Object invokeReflectConstruct(String className, Object[] parameter, Class[] args) {
        try {
            for (Constructor constructor : Class.forName(className).getDeclaredConstructors()) {
                if (args != null ? Arrays.equals(constructor.getParameterTypes(), args)
                        : constructor.getParameterTypes().length == parameter.length) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(parameter);
                }
            }
            throw new NoSuchMethodException(className + ".<init>");
        } catch (Exception e) {
            return fail(e);
        }
    }

    private static Object fail(Exception e) {
        if (isThrowable) {
            throw new RuntimeException(e);
        }
        e.printStackTrace();
        return null;
    }
}
