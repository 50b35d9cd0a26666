/*
 * Carries the token of a started action from the thread that builds a DispatcherRunnable to the
 * thread that runs it. The constructor captures the token, and run links it once, renames the
 * traced metric if linking succeeds, clears the field, then runs the original body.
 */
package com.zenbevex.agent.huawei.support;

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

@Inspect(type = MatchType.ExactClass, originalName = "com.huawei.mateinfo.service.http.servlet.DispatcherRunnable")
public class DispatcherRunnableTrace {

    /**
     * Added to the target class and stays null unless the constructor finds a started action.
     */
    @NewField
    private Token token;

    @InspectAllConstructors
    public DispatcherRunnableTrace() {
        Action action = AgentProxy.getAgent().getAction(false);
        // The null check keeps any token already captured.
        if (action !=  null && action.isStarted() && token == null) {
            token = action.getToken();
        }
    }

    @Trace(dispatcher = true,excludeFromActionTrace = true)
    public void run() {
        try {
            if(null != token) {
                // The metric is renamed only when linking succeeds.
                if(token.linkAndExpire()) {
                    ((TracedMethod)AgentProxy.getAgent().getTracedMethod())
                            .setMetricName(new String[] { "Java", getClass().getName(), "run" });
                }
                // Cleared so that a second run does not link the same token again.
                token = null;
            }
        }catch (Throwable e){}
        Inspecter.callOriginal();
    }
}
