package com.calvevo.agent.it;

import shop.Orders;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the agent the session its test opened (args: app name, stand-in port, session key, and the
 * key of a second session whose settings are the changed ones), with the settings the stand-in
 * holds for it; runs web actions that call {@code Orders.find} and {@code Orders.count} until one
 * traces them, and calls {@code Orders.restock} outside any action (waiting for its trace at the stand-in); then applies the second session's settings as a configuration change and runs one
 * more. Without args, prints what {@code find} answers and runs one such action; with one (a metric
 * prefix), first has the bridge instrument {@code find} with it. Prints each action's tracers with their data, as the
 * core's listener reports them.
 */
public class CustomRuleApp {
    public static void main(String[] args) throws Exception {
        final List<Object> views = new CopyOnWriteArrayList<Object>();
        app.Actions.listen("com.calvevo.agent.core.listener.TransactionListener", views);
        Orders orders = new Orders();
        orders.find("loaded before the rule");
        if (args.length == 1) {
            // what an instrumentation module does: asks the bridge to trace a method from now on
            Object instrumentation = Class.forName("com.calvevo.agent.proxy.AgentProxy").getField("instrumentation").get(null);
            instrumentation.getClass().getMethod("instrument", Method.class, String.class)
                    .invoke(instrumentation, Orders.class.getMethod("find", String.class), args[0]);
        }
        if (args.length <= 1) {
            System.out.println("find answered: " + orders.find("A-42"));
            runAction(orders, views);
            print(views.get(views.size() - 1));
            return;
        }

        String collector = "127.0.0.1:" + args[1];
        TraceApp.handSession(args[0], collector, args[2], settings(collector, args[2]));
        for (int i = 0; i < 50 && !traced(views); i++) {
            runAction(orders, views);
            Thread.sleep(100);
        }
        print(views.get(views.size() - 1));
        int before = views.size();
        orders.restock("tea");
        for (int i = 0; i < 50 && views.size() == before; i++) {
            Thread.sleep(100);
        }
        System.out.println("background action " + call(views.get(views.size() - 1), "getActionName"));
        print(views.get(views.size() - 1));
        System.out.println(TraceApp.waitFor(collector, args[2], "TaskAction/Shop/Orders/restock"));

        Map<String, Object> registered = new java.util.HashMap<String, Object>();
        registered.put("config", settings(collector, args[3]));
        Object configService = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getConfigService").invoke(null);
        configService.getClass().getMethod("updateConfig", String.class, Map.class).invoke(configService, args[0], registered);
        runAction(orders, views);
        System.out.println("after the change:");
        print(views.get(views.size() - 1));
    }

    /** The settings the stand-in holds for the session, read with the JSON parser the agent jar carries. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(String collector, String sessionKey) throws Exception {
        String json = TraceApp.get("http://" + collector + "/stand-in/settings?sessionKey=" + sessionKey);
        return (Map<String, Object>) Class.forName("com.calvevo.agent.libs.org.json.simple.JSONValue")
                .getMethod("parse", String.class).invoke(null, json);
    }

    private static void runAction(Orders orders, List<Object> views) throws Exception {
        int before = views.size();
        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        orders.find("A-42");
        orders.count();
        actionType.getMethod("requestDestroyed").invoke(action);
        for (int i = 0; i < 50 && views.size() == before; i++) {
            Thread.sleep(100);
        }
    }

    private static boolean traced(List<Object> views) throws Exception {
        return !views.isEmpty() && String.valueOf(tracers(views.get(views.size() - 1))).contains("find");
    }

    private static Iterable<?> tracers(Object view) throws Exception {
        return (Iterable<?>) call(view, "getChildTracers");
    }

    private static void print(Object view) throws Exception {
        for (Object tracer : tracers(view)) {
            System.out.println("  tracer " + call(tracer, "getMetricName") + " data " + call(tracer, "getBusinessData"));
        }
    }

    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
