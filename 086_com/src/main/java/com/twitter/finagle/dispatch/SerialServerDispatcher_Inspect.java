/*
 * Traces each SerialServerDispatcher.dispatch as a web dispatcher action: it tags the current
 * action as the server side, runs the original dispatch, then converts the action to a web action
 * and reads the finagle response metadata.
 */
package com.twitter.finagle.dispatch;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;
import com.twitter.util.Promise;

import scala.runtime.BoxedUnit;

@Inspect(originalName="com.twitter.finagle.dispatch.SerialServerDispatcher", type=MatchType.ExactClass)
public class SerialServerDispatcher_Inspect<Req, Rep>{
    @Trace(actionType="web", dispatcher = true)
	public Future<Rep> dispatch(Req req, Promise<BoxedUnit> eos){
        // Tagging runs before the original call so the attribute exists while the request is
        // handled; errors are only logged.
        try {
            AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide", "server");
        } catch(Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "SerialServerDispatcher_Inspect dispatch() ERROR : {}", new Object[]{t.getMessage()});
        }
        Future<Rep> future = (Future<Rep>) Inspecter.callOriginal();
        // The future is captured first and returned even if these later steps throw, since their
        // errors are logged and swallowed.
        try {
            AgentProxy.getAgent().getAction().convertToWebAction();
            AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("finagle");
        } catch(Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "SerialServerDispatcher_Inspect dispatch() ERROR : {}", new Object[]{t.getMessage()});
        }
        return future;
	}
}
