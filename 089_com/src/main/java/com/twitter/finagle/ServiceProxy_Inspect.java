/*
 * Before a ServiceProxy's apply runs, hands the service returned by self() and the incoming
 * request to FinagleInstrumentation.traceServerRequest, then returns whatever
 * Inspecter.callOriginal() yields.
 */
package com.twitter.finagle;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;

@Inspect(originalName = "com.twitter.finagle.ServiceProxy", type = MatchType.ExactClass)
public abstract class ServiceProxy_Inspect<Req, Rep> {

    public abstract Service<Req, Rep> self();

    @Trace
    public Future<Rep> apply(Req request) {
        FinagleInstrumentation.traceServerRequest(this.self(), request);
        return Inspecter.callOriginal();
    }
}
