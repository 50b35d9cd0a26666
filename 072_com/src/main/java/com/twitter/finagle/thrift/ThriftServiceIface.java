/*
 * Traces Finagle Thrift client calls by hooking the Scala object's request encoding and response
 * decoding. When a started action encodes a request, the hook names the action after the Thrift
 * method, reports it as an external thrift call, and stores the action's token in NettyUtil.TOKEN.
 * Decoding the response reads that token back, expires it and clears the slot, so encoding must
 * come first for decoding to find a token. Both hooks log any exception at debug level and then
 * return Inspecter.callOriginal(), so tracing errors never stop the call.
 */
package com.twitter.finagle.thrift;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.scrooge.TReusableMemoryTransport;
import com.zenbevex.agent.plugin.finagle.NettyUtil;
import com.twitter.scrooge.ThriftStruct;
import com.twitter.scrooge.ThriftStructCodec;

import org.apache.thrift.protocol.TProtocolFactory;

/**
 * The trailing $ in originalName is the Scala compiled name of the object.
 */
@Inspect(type = MatchType.ExactClass, originalName = "com.twitter.finagle.thrift.ThriftServiceIface$")
public class ThriftServiceIface {

    @Trace(dispatcher = true, actionType = "web")
    public ThriftClientRequest com$twitter$finagle$thrift$ThriftServiceIface$$encodeRequest(String methodName,
                                                                                            ThriftStruct args, TProtocolFactory pf, boolean oneway) {
        try {

            Action action = AgentProxy.getAgent().getAction(false);
            // Without a started action every tracing step is skipped, but the request is still
            // built below.
            if (action != null && action.isStarted()) {
                TracedMethod tracedMethod = (TracedMethod) action.getTracedMethod();
                if (null != tracedMethod) {
                    // The flag is set just before it is tested, so the token is stored whenever
                    // the traced method keeps it.
                    tracedMethod.setTrackChildThreads(true);
                    // keep a token on the protocol factory so the response side can link back
                    if (tracedMethod.trackChildThreads()) {
                        NettyUtil.TOKEN.update(action.getToken());
                    }
                }

            }
            if (action != null && action.isStarted()) {
                action.getAgentAttributes().put("ThriftSide", "client");
                // For example, methodName "getUser" passes "FinagleThriftClient" and "getUser" as
                // name parts at high framework priority.
                action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "FinagleThriftClient", methodName);
                String uri = "thrift://unknowhost:80/" + methodName;
                // The call is recorded as an outbound thrift request with no path and no outbound
                // headers.
                AgentProxy.getAgent().getTracedMethod().reportAsExternal(RPCParameters.library("thrift")
                                                                                       .instance("unknowhost", 80).path(null)
                                                                                       .methodName(methodName).noOutboundHeaders().build());
                AgentProxy.getAgent().getTracedMethod().setParameters("external", true);
            }
        } catch (Exception ex) {
            AgentProxy.getAgent().getLogger().debug(ex, "Finagle: com$twitter$finagle$thrift$ThriftServiceIface$$encodeRequest error: {}", ex.getMessage());
        }

        return (ThriftClientRequest)Inspecter.callOriginal();
    }

    @Trace(dispatcher = true, actionType = "web")
    public <T extends ThriftStruct> T com$twitter$finagle$thrift$ThriftServiceIface$$decodeResponse(byte[] resBytes,
                                                                                                    ThriftStructCodec<T> codec, TProtocolFactory pf) {
        try {
            // An empty Local yields null, which skips the expiry step.
            Token token = NettyUtil.TOKEN.apply().isDefined() ? NettyUtil.TOKEN.apply().get() : null;
            if (token != null) {

                if (token.link()) {
                }

                // The token is expired and the slot cleared, so a later decode in the same context
                // can't reuse it.
                token.expire();
                NettyUtil.TOKEN.clear();
            }
        } catch (Exception ex) {
            AgentProxy.getAgent().getLogger().debug(ex, "Finagle: com$twitter$finagle$thrift$ThriftServiceIface$$decodeResponse error: {}", ex.getMessage());
        }

        return (T)Inspecter.callOriginal();
    }

    private TReusableMemoryTransport getReusableBuffer() {
        // No tracing is added here; the buffer comes straight from Inspecter.callOriginal().
        return (TReusableMemoryTransport)Inspecter.callOriginal();
    }
}
