/*
 * Wraps each serial server dispatch as a dispatcher web action. It marks the action as the Thrift
 * server side before the call and converts it to a web action after the call.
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

@Inspect(originalName = "com.twitter.finagle.dispatch.SerialServerDispatcher", type = MatchType.ExactClass)
public class SerialServerDispatcher_Inspect<Req, Rep> {
    @SuppressWarnings("rawtypes")
    @Trace(actionType = "web", dispatcher = true)
    public Future<Rep> dispatch(Req req, Promise<BoxedUnit> eos) {
        // traceClientRequest reports an external call only when this same ThriftSide key reads
        // client. Setting it to server here keeps that reporting off unless something changes the
        // value later.
        AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide", "server");
        Future ret = Inspecter.callOriginal();
        // These steps run only after the original dispatch has returned its Future. The value
        // returned by getResponseMetadata is not used here.
        AgentProxy.getAgent().getAction().convertToWebAction();
        AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("finagle");
        return ret;
    }
}
