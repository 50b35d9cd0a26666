package com.calvevo.agent.it;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web action driven through the bridge takes a token that nothing expires; it is reported only
 * once the token timed out ({@code async_timeout}) and a harvest swept the tokens. A second one's token
 * times out while its root still runs: it is reported when the root ends.
 */
public class TokenTimeoutApp {
    public static void main(String[] args) throws Exception {
        final List<Object> views = new CopyOnWriteArrayList<Object>();
        Class<?> listenerType = Class.forName("com.calvevo.agent.core.listener.EventListener");
        Object listener = Proxy.newProxyInstance(TokenTimeoutApp.class.getClassLoader(), new Class<?>[]{listenerType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] arguments) {
                        if ("handleEvent".equals(method.getName())) {
                            views.add(arguments[0]);
                        }
                        return "equals".equals(method.getName()) ? (Object) (proxy == arguments[0]) : null;
                    }
                });
        Class.forName("com.calvevo.agent.core.listener.ListenerRegistry").getMethod("addListener", listenerType).invoke(null, listener);

        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        actionType.getMethod("getToken").invoke(action);
        actionType.getMethod("requestDestroyed").invoke(action);
        Thread.sleep(300);
        System.out.println("reported with the token open: " + views.size());

        Thread.sleep(1000);
        Object harvest = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getHarvestService").invoke(null);
        harvest.getClass().getMethod("harvest").invoke(harvest);
        for (int i = 0; i < 60 && views.isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("reported after the token timed out: " + views.size());

        // a token that times out while the action's root still runs does not end the action before its root
        action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        actionType.getMethod("getToken").invoke(action);
        Thread.sleep(2300);
        harvest.getClass().getMethod("harvest").invoke(harvest);
        Thread.sleep(300);
        System.out.println("reported while the root runs: " + views.size());
        actionType.getMethod("requestDestroyed").invoke(action);
        for (int i = 0; i < 60 && views.size() < 2; i++) {
            Thread.sleep(50);
        }
        System.out.println("reported when the root ended: " + views.size());
    }
}
