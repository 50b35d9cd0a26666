package com.calvevo.agent.it;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the library tests' programs: listens through the core's listener interface (by reflection),
 * runs the calls inside one web action started and ended through the bridge, and prints each tracer
 * the action reported: metric name, kind, parameters and exceptions.
 */
final class ActionPrinter {
    private final List<Object> views = new CopyOnWriteArrayList<Object>();

    ActionPrinter() throws Exception {
        app.Actions.listen("com.calvevo.agent.core.listener.TransactionListener", views);
    }

    /** Runs the calls inside an action, then prints the tracers it reported. */
    void inAction(Runnable calls) throws Exception {
        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        try {
            calls.run();
        } finally {
            actionType.getMethod("requestDestroyed").invoke(action);
        }
        for (int i = 0; i < 100 && views.isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (Object view : views) {
            System.out.println("action " + call(view, "getActionName"));
            for (Object tracer : (Iterable<?>) call(view, "getChildTracers")) {
                System.out.println("  tracer " + call(tracer, "getMetricName") + " type=" + call(tracer, "getActionTraceSegmentType")
                        + " " + call(tracer, "getParameters"));
                for (Object error : (Iterable<?>) call(tracer, "getExceptionInfos")) {
                    System.out.println("    error " + call(error, "getExceptionClass") + ": " + call(error, "getMessage"));
                }
            }
        }
        views.clear();
    }

    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
