/*
 * Client interceptor that picks a tracing wrapper for each new call. Unary methods get
 * TracedClientCall, and every other method type gets StreamingClientCall; both are given the
 * channel authority as host and the full method name.
 */
package com.zenbevex.agent.plugin.grpc1101;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

public class GrpcClientInterceptor implements ClientInterceptor {

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel channel){

        try {
            if(!method.getType().equals(MethodDescriptor.MethodType.UNARY)){
                ClientCall<ReqT, RespT> call = channel.newCall(method, callOptions);
                return new StreamingClientCall(call, channel.authority(), method.getFullMethodName());
            }

            ClientCall<ReqT, RespT> call = channel.newCall(method, callOptions);
            return new TracedClientCall(call, channel.authority(), method.getFullMethodName());
        }catch (Throwable e){
            // fall back to an uninstrumented call
        }
        // Reached only when building a wrapper threw; a fresh call is created here and forwarded
        // untouched.
        return new PassThroughClientCall(channel.newCall(method, callOptions));
    }
}
