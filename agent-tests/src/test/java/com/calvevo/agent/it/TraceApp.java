package com.calvevo.agent.it;

import com.calvevo.api.agent.CalveVo;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the agent the session its test opened on the collector stand-in (args: app name, stand-in
 * port, session key), then runs one web action the way a server module drives the bridge
 * ({@code AgentProxy.getAgent().getAction(true).requestInitialized(...)}, {@code requestDestroyed()}), noticing two errors in it,
 * and prints what the stand-in received once it received a {@code trace}. The agent and the bridge
 * are reached by reflection.
 */
public class TraceApp {
    static final String URI = "/orders/list";

    public static void main(String[] args) throws Exception {
        String collector = "127.0.0.1:" + args[1];
        handSession(args[0], collector, args[2]);

        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, stub(request), stub(response));
        // errors the application notices in the action
        CalveVo.noticeError(new IllegalStateException("kitchen refused fugu"));
        CalveVo.noticeError("no soba left", Collections.<String, Object>singletonMap("table", 7));
        actionType.getMethod("requestDestroyed").invoke(action);

        System.out.println("action ended");
        System.out.println(waitFor(collector, args[2], "\"trace\""));
    }

    /** The test's session handed to the agent: a ConnectionSucceeded posted on its event bus; waits until it took it. */
    static void handSession(String appName, String collector, String sessionKey) throws Exception {
        handSession(appName, collector, sessionKey, new HashMap<String, Object>());
    }

    /** The same with the session's settings beside {@code agent_enabled}. */
    static void handSession(String appName, String collector, String sessionKey, Map<String, Object> config) throws Exception {
        Class<?> services = Class.forName("com.calvevo.agent.service.AgentServices");
        config.put("agent_enabled", true);
        Map<String, Object> registered = new HashMap<String, Object>();
        registered.put("sessionKey", sessionKey);
        registered.put("collector.server", collector);
        registered.put("config", config);
        Object event = Class.forName("com.calvevo.agent.c.listener.ConnectionEvents$ConnectionSucceeded")
                .getConstructor(String.class, Map.class).newInstance(appName, registered);
        Object events = services.getMethod("getEventComponent").invoke(null);
        events.getClass().getMethod("post", Class.forName("com.calvevo.agent.c.listener.Event")).invoke(events, event);

        Object collectorService = services.getMethod("getCollectorService").invoke(null);
        Method names = Class.forName("com.calvevo.agent.collector.CollectorService").getMethod("getApplicationNames");
        for (int i = 0; i < 100 && !((Collection<?>) names.invoke(collectorService)).contains(appName); i++) {
            Thread.sleep(100);
        }
    }

    /** Polls the stand-in for up to 30 s until what it received for the session contains the text. */
    static String waitFor(String collector, String sessionKey, String text) throws Exception {
        String received = "";
        for (int i = 0; i < 60 && !received.contains(text); i++) {
            Thread.sleep(500);
            received = get("http://" + collector + "/stand-in/received?sessionKey=" + sessionKey);
        }
        return "stand-in received: " + received;
    }

    /** A request for {@link #URI} (HTTP headers, none set) or a response with status 200. */
    static Object stub(final Class<?> type) {
        return Proxy.newProxyInstance(TraceApp.class.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getRequestURI")) {
                    return URI;
                } else if (name.equals("getHeaderType")) {
                    return Enum.valueOf((Class) method.getReturnType(), "HTTP");
                } else if (name.equals("getStatus")) {
                    return 200;
                } else if (name.equals("canBack")) {
                    return true;
                } else if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (name.equals("equals")) {
                    return proxy == args[0];
                } else if (name.equals("toString")) {
                    return type.getSimpleName() + " " + URI;
                }
                return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
            }
        });
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getInputStream();
        try {
            return new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
