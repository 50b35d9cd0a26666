package com.calvevo.agent.it;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the test programs see of the core's actions: a listener and what it prints of each action. */
final class Actions {
    /** Registers a listener with the core (by reflection: the core is on the system class path); answers the actions it gets. */
    static List<Object> listen() throws Exception {
        final List<Object> views = new CopyOnWriteArrayList<Object>();
        final Class<?> listenerType = Class.forName("com.calvevo.agent.core.listener.TransactionListener");
        Object listener = Proxy.newProxyInstance(Actions.class.getClassLoader(), new Class<?>[]{listenerType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] arguments) {
                        if ("handleEvent".equals(method.getName())) {
                            views.add(arguments[0]);
                        } else if ("equals".equals(method.getName())) {
                            return proxy == arguments[0];
                        } else if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        } else if ("toString".equals(method.getName())) {
                            return "Actions listener";
                        }
                        return null;
                    }
                });
        Class.forName("com.calvevo.agent.core.listener.ListenerRegistry")
                .getMethod("addListener", Class.forName("com.calvevo.agent.core.listener.EventListener"))
                .invoke(null, listener);
        return views;
    }

    static void print(Object view) throws Exception {
        System.out.println("action " + call(view, "getActionName") + " url=" + call(view, "getUrl") + " status="
                + call(view, "getStatusCode") + " error=" + call(view, "getErrorMessage"));
        Map<?, ?> headers = (Map<?, ?>) call(view, "getRequestHeaders");
        System.out.println("  request header X-Calvevo=" + headers.get("X-Calvevo"));
        System.out.println("  caller's external id=" + call(call(view, "getCrossProcessState"), "getReferenceId"));
        for (Object tracer : (Iterable<?>) call(view, "getChildTracers")) {
            System.out.println("  tracer " + call(tracer, "getMetricName") + " uri=" + call(tracer, "getActionSegmentUri") + " "
                    + call(tracer, "getParameters") + " span " + call(tracer, "getSpanId") + " under " + call(tracer, "getParentSpanId"));
        }
    }

    static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /** Sends a plain GET over a socket; returns the whole response. */
    static String get(int port, String path) throws IOException {
        return get(port, path, "");
    }

    /** The same, with more header lines ({@code "Name: value\r\n"}). */
    static String get(int port, String path, String headers) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n" + headers + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return new String(AgentRun.readAll(socket.getInputStream()), StandardCharsets.ISO_8859_1);
        }
    }
}
