// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** What the stand-in's requests and responses do not hold: each such member fails. */
final class NotHeld implements InvocationHandler {
    static <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new NotHeld()));
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        throw new UnsupportedOperationException(method.getName() + " is not in the Resin stand-in");
    }
}
