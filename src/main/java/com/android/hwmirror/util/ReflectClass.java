/*
 * Looks up a class by name once and then reads public static fields or calls public methods on it
 * by reflection. Any failure is logged and gives null, including a missing class, a missing field
 * or method, or an exception inside the call. invokeS is invoke without a receiver. Methods are
 * matched by name and by the runtime types of the arguments, through findMethod and accepts.
 */
package com.android.hwmirror.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reaches a class that may be absent (vendor framework) by reflection. Every failure is logged
 * and gives null.
 */
public class ReflectClass {
    private static final String TAG = "ReflectClass";
    private Class<?> mClass;

    public ReflectClass(String className) {
        try {
            // A class that exists but fails to link or initialize raises a LinkageError, which is
            // also caught.
            mClass = Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "class not found: " + className);
        }
    }

    public Object getStaticField(String name) {
        if (mClass == null) {
            return null;
        }
        try {
            Field field = mClass.getField(name);
            // A public instance field gives null rather than a read on a null object.
            return Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no static field " + name);
            return null;
        }
    }

    public Object invokeS(String methodName, Object... args) {
        return invoke(null, methodName, args);
    }

    public Object invoke(Object receiver, String methodName, Object... args) {
        if (mClass == null) {
            return null;
        }
        Method method = findMethod(methodName, args);
        // A null receiver is accepted only for static methods.
        if (method == null || (receiver == null && !Modifier.isStatic(method.getModifiers()))) {
            Log.w(TAG, "no method " + methodName);
            return null;
        }
        try {
            // An exception thrown by the called method arrives as an InvocationTargetException and
            // is logged like the others.
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "invoke " + methodName + " failed: " + e);
            return null;
        }
    }

    private Method findMethod(String name, Object[] args) {
        // When several overloads accept the arguments, whichever getMethods lists first is used;
        // that order is unspecified.
        for (Method method : mClass.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // Among parameter types, char is the only primitive left here.
        return Character.class;
    }
}
