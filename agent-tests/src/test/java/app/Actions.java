package app;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.ExitTracer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the module tests' programs: starts an action the way a woven dispatcher method does (through the
 * bridge the agent puts on the bootstrap class path), and prints each action the core reports to its
 * listeners (reached by reflection): its name, error, and each tracer's metric name, parameters and errors.
 */
public final class Actions {
    private static final List<Object> VIEWS = new CopyOnWriteArrayList<Object>();

    private Actions() {
    }

    /** Listens to the actions reported from now on. */
    public static void listen() throws Exception {
        listen("com.calvevo.agent.core.listener.EventListener", VIEWS);
    }

    /** Registers with the core (by reflection) a listener of {@code listenerType} that adds each event to {@code views}. */
    public static List<Object> listen(String listenerType, final List<Object> views) throws Exception {
        Object listener = Proxy.newProxyInstance(Actions.class.getClassLoader(),
                new Class<?>[]{Class.forName(listenerType)}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] arguments) {
                        if ("handleEvent".equals(method.getName())) {
                            views.add(arguments[0]);
                        } else if ("equals".equals(method.getName())) {
                            return proxy == arguments[0];
                        } else if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        return null;
                    }
                });
        Class.forName("com.calvevo.agent.core.listener.ListenerRegistry")
                .getMethod("addListener", Class.forName("com.calvevo.agent.core.listener.EventListener"))
                .invoke(null, listener);
        return views;
    }

    /** Starts an action on this thread with a dispatcher tracer named {@code name}; finish it with {@link #end}. */
    public static ExitTracer start(String name) {
        return AgentProxy.instrumentation.createTracer(null, "App", name, "()V", name, true, false);
    }

    /** The current action's ids, as the log modules write them. */
    public static String ids() {
        com.calvevo.agent.proxy.Action action = AgentProxy.getAgent().getAction(false);
        return "guid=" + action.getGuid() + " appId=" + action.getApplicationId() + " txId=" + action.getTransactionId();
    }

    public static void end(ExitTracer tracer) {
        tracer.finish(177, null);
    }

    /** Waits up to 10 s for {@code count} reported actions, then prints every one reported. */
    public static void print(int count) throws Exception {
        for (int i = 0; i < 100 && VIEWS.size() < count; i++) {
            Thread.sleep(100);
        }
        for (Object view : VIEWS) {
            System.out.println("action " + call(view, "getActionName") + " error=" + call(view, "getErrorMessage")
                    + " root errors=" + errors(call(view, "getRootTracer"))
                    + " caller=" + call(call(view, "getCrossProcessState"), "getReferenceId")
                    + " root " + call(call(view, "getRootTracer"), "getMetricName") + " " + call(call(view, "getRootTracer"), "getParameters"));
            for (Object tracer : (Iterable<?>) call(view, "getChildTracers")) {
                System.out.println("  tracer " + call(tracer, "getMetricName") + " " + call(tracer, "getParameters")
                        + " errors=" + errors(tracer));
            }
        }
    }

    private static String errors(Object tracer) throws Exception {
        StringBuilder errors = new StringBuilder();
        for (Object info : (Iterable<?>) call(tracer, "getExceptionInfos")) {
            ExceptionInfo exception = (ExceptionInfo) info;
            errors.append('[').append(exception.getExceptionClass()).append(": ").append(exception.getMessage()).append(']');
        }
        return errors.toString();
    }

    public static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
