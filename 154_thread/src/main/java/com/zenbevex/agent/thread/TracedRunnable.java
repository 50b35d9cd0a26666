package com.zenbevex.agent.thread;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.InspectAllConstructors;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

/**
 * Instruments every Runnable so that its run links to the action that was running when it was created.
 */
@Inspect(type = MatchType.Interface, originalName = "java.lang.Runnable")
public class TracedRunnable {
    @NewField
    private Token token;

    @InspectAllConstructors
    public TracedRunnable() {
        Action action = AgentProxy.getAgent().getAction(false);
        // the JDK's own sun.* runnables (keep-alive cleaners, timers) outlive the action: they take no token; nor does Jetty's
        // async timeout task, which runs only if the request times out (the async request's suspend holds the action)
        if (action != null && action.isStarted() && token == null && !getClass().getName().startsWith("sun.")
                && !getClass().getName().equals("org.eclipse.jetty.server.AsyncContextEvent")) {
            // A token is taken only while a started action exists, and one already held is kept
            // when more than one constructor runs for the same object.
            token = action.getToken();
        }
    }

    @Trace(dispatcher = true, async = true, excludeFromActionTrace = true)
    public void run() {
        try {
            if (null != token) {
                if (token.linkAndExpire()) {
                    TracedMethod tracedMethod = (TracedMethod) AgentProxy.getAgent().getTracedMethod();
                    // This uses the runtime class name, not TracedRunnable, so each Runnable type
                    // gets its own metric.
                    tracedMethod.setMetricName("Java", this.getClass().getName(), "run");
                }
                // Cleared whether or not linking succeeded, so a second run of the same object
                // links to nothing.
                token = null;
            }
        } catch (Throwable e) {
            // tracing errors are ignored so the original run always happens
        }
        // Exceptions thrown by the original run propagate, since the catch covers only the tracing
        // steps.
        Inspecter.callOriginal();
    }

}
