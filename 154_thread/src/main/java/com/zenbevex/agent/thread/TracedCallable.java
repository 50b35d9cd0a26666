/*
 * Links each Callable's call to the action that was running when the Callable was built, then runs
 * the real call body. The constructor stores a token from that action in an added field. The first
 * call to call() consumes the token, names the metric after the concrete class, and clears the
 * field, so later calls skip linking.
 */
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
 * Instruments every Callable so that its call links to the action that was running when it was created.
 */
@Inspect(type = MatchType.Interface, originalName = "java.util.concurrent.Callable")
public class TracedCallable<V> {
    @NewField
    private Token token;

    @InspectAllConstructors
    public TracedCallable() {
        Action action = AgentProxy.getAgent().getAction(false);
        if (action != null && action.isStarted() && token == null) {
            token = action.getToken();
        }
    }

    @Trace(dispatcher = true, async = true, excludeFromActionTrace = true)
    public V call() {
        try {
            if (null != token) {
                // The metric name is set only when linking succeeds.
                if (token.linkAndExpire()) {
                    TracedMethod tracedMethod = (TracedMethod) AgentProxy.getAgent().getTracedMethod();
                    tracedMethod.setMetricName("Java", this.getClass().getName(), "call");
                }
                // Cleared even when linking fails, so a reused Callable never retries an expired
                // token.
                token = null;
            }
        } catch (Throwable e) {
            // tracing errors are ignored so the original call always runs
        }
        // Runs even if the tracing code above threw.
        return (V) Inspecter.callOriginal();
    }

}
