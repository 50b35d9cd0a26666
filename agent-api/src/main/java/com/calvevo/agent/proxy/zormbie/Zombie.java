package com.calvevo.agent.proxy.zormbie;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The no-op objects that stand for the agent's parts until the agent sets the real ones: every call
 * does nothing and answers false, zero, an empty collection, or another no-op object.
 */
public final class Zombie implements InvocationHandler {
    private static final Zombie HANDLER = new Zombie();

    private Zombie() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(Zombie.class.getClassLoader(), new Class<?>[]{type}, HANDLER);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && args == null) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("toString") && args == null) {
            return "Zombie" + method.getDeclaringClass().getSimpleName();
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == double.class || type == float.class || type == char.class) {
            return type == char.class ? (Object) (char) 0 : (Object) convert(type);
        }
        if (type == Map.class) {
            return Collections.emptyMap();
        }
        if (type == List.class) {
            return Collections.emptyList();
        }
        if (type == Set.class) {
            return Collections.emptySet();
        }
        if (type.isInterface() && type.getName().startsWith("com.calvevo.")) {
            return of(type);
        }
        return null;
    }

    private static Number convert(Class<?> type) {
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
