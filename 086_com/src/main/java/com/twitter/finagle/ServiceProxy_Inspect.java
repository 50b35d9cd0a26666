/*
 * Before the original ServiceProxy.apply runs, the request and the proxied service from self() go
 * to FinagleInstrumentation.extractRequestMetadata, and each call is traced.
 */
package com.twitter.finagle;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;

@Inspect(originalName="com.twitter.finagle.ServiceProxy", type=MatchType.ExactClass)
public abstract class ServiceProxy_Inspect<Req, Rep> {

    /**
     * Abstract so the woven apply can reach the matched class's own self().
     */
    public abstract Service<Req, Rep> self();

    @Trace
    public Future<Rep> apply(Req request){
        // A failure while extracting metadata is only logged at debug level, so the request still
        // reaches the original apply.
        try {
            FinagleInstrumentation.extractRequestMetadata(self(), request);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ServiceProxy_Inspect apply() ERROR : {}", new Object[]{t.getMessage()});
        }
        return Inspecter.callOriginal();
    }
}
