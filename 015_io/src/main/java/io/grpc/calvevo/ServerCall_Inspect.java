/*
 * Instruments subclasses of io.grpc.ServerCall: close is wrapped so ServerCallUtils sees the
 * status and trailers first, and two added fields hold trace state on each call instance.
 */
package io.grpc.calvevo;

import com.zenbevex.agent.plugin.grpc101.ServerCallUtils;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

@Inspect(type = MatchType.BaseClass, originalName = "io.grpc.ServerCall")
public abstract class ServerCall_Inspect<ReqT, RespT> {
    /**
     * 关闭调用
     */
    @Trace(async = true)
    public void close(Status status, Metadata trailers) {
        // Gets the status and trailers before the original close runs; the async flag on @Trace
        // marks this trace as asynchronous.
        ServerCallUtils.close2(this, status, trailers);
        Inspecter.callOriginal();
    }
    
    /**
     * Declared abstract so code here can read the call's method descriptor.
     */
    public abstract MethodDescriptor<ReqT, RespT> getMethodDescriptor();

    //  跟踪的Token对象
    @NewField
    public Token token;
    
    /**
     * Added to each call instance; nothing here assigns it.
     */
    @NewField
    public String uuid;
}
