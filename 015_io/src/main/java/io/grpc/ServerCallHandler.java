/*
 * Wraps startCall so ServerCallUtils sees the handler, the call and its request headers before the
 * original start runs and returns its listener.
 */
package io.grpc;

import com.zenbevex.agent.plugin.grpc101.ServerCallUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.calvevo.ServerCall_Inspect;

/**
 * 服务端实现接口
 * @note GRPC101 服务端实现接口
 */
@Inspect(type = MatchType.Interface)
public class ServerCallHandler<RequestT, ResponseT> {
    
    @Trace(actionType="web", dispatcher=true)
    public ServerCall.Listener<RequestT> startCall(ServerCall_Inspect<RequestT, ResponseT> call, Metadata headers) {
        // Runs first, so ServerCallUtils gets the call and headers before any listener for this
        // call exists.
        ServerCallUtils.startCall2(this, call, headers);
        // The raw Listener cast drops the generic types, and the result of callOriginal is
        // returned as is.
        return (ServerCall.Listener)Inspecter.callOriginal();
    }
}
