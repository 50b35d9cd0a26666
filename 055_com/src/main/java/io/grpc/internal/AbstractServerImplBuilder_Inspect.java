/*
 * On each addService call, the service definition is wrapped with a GrpcServerInterceptor, and the
 * call then delegates through Inspecter.callOriginal.
 */
package io.grpc.internal;

import com.zenbevex.agent.plugin.grpc1101.GrpcServerInterceptor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;

@Inspect(originalName = "io.grpc.internal.AbstractServerImplBuilder", type = MatchType.ExactClass)
public abstract class AbstractServerImplBuilder_Inspect<T extends AbstractServerImplBuilder<T>> {

    public final T addService(ServerServiceDefinition service) {
        // The parameter is reassigned before delegating, and every call builds a fresh interceptor
        // instance.
        service = ServerInterceptors.intercept(service, new GrpcServerInterceptor());
        // The result is an unchecked cast to the builder's self type T.
        return (T) Inspecter.callOriginal();
    }
}
