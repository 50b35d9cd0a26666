package com.calvevo.agent.proxy.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Reflective reads and calls on library objects whose classes the modules can't name. */
public final class Invoker {
    private Invoker() {
    }

    /** The value of the field, declared by the object's class or a superclass; null where there is none. */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** The method of that name (and, where given, those parameter types), made accessible; null where there is none. */
    public static Method getAccessibleMethodByName(Object target, String methodName, Class<?>... parameterTypes) {
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(methodName)
                        && (parameterTypes.length == 0 || Arrays.equals(parameterTypes, method.getParameterTypes()))) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /** Calls the method of that name that takes as many arguments; null where there is none or it failed. */
    public static Object invokeMethodByName(Object target, String methodName, Object... args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
