/*
 * Wraps startCall in the server transport listener so that, inside a traced web dispatcher, the
 * agent's current action is converted to a web action. The call then proceeds through
 * Inspecter.callOriginal, and the resulting ServerStreamListener is returned as is.
 */
package io.grpc.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.Context;
import io.grpc.Metadata;
import io.grpc.ServerMethodDefinition;

@Inspect(originalName = "io.grpc.internal.ServerImpl")
public class ServerImpl_Inspect {

    @Inspect(type = MatchType.ExactClass, originalName = "io.grpc.internal.ServerImpl$ServerTransportListenerImpl")
    private static class ServerTransportListenerImpl_Inspect {

        @Trace(actionType = "web", dispatcher = true)
        private <ReqT, RespT> ServerStreamListener startCall(ServerStream stream, String fullMethodName,
                ServerMethodDefinition<ReqT, RespT> methodDef, Metadata headers, Context.CancellableContext context,
                StatsTraceContext statsTraceCtx) {
            // Any Throwable from the conversion is caught and logged at debug level, so a failure
            // here does not stop the call from starting.
            try {
                AgentProxy.getAgent().getAction().convertToWebAction();
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "ServerTransportListenerImpl.startCall Action exception");
            }
            // All six parameters go unused here, and the listener is returned without changes.
            ServerStreamListener streamListener = (ServerStreamListener) Inspecter.callOriginal();
            return streamListener;
        }
    }
}
