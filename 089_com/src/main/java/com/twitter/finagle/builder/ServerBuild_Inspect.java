/*
 * Intercepts the three ServerBuilder build entry points so that the service being served is passed
 * to FinagleInstrumentation.instrumentService first. Each method then returns the result of
 * Inspecter.callOriginal(), so the build itself goes on unchanged.
 */
package com.twitter.finagle.builder;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.finagle.Service;
import com.twitter.finagle.ServiceFactory;

@Inspect(originalName = "com.twitter.finagle.builder.ServerBuilder", type = MatchType.BaseClass)
public class ServerBuild_Inspect<Req, Rep, HasCodec, HasBindTo, HasName> {

    public Server unsafeBuild(Service<Req, Rep> service) {
        FinagleInstrumentation.instrumentService(service);
        return Inspecter.callOriginal();
    }

    public static <Req, Rep> Server safeBuild(ServiceFactory<Req, Rep> serviceFactory, ServerBuilder<Req, Rep, ServerConfig.Yes, ServerConfig.Yes, ServerConfig.Yes> serverBuilder) {
        // The factory overload is turned into a Service with toService(). instrumentService then
        // receives a Service instance, as it does in the other two overloads.
        FinagleInstrumentation.instrumentService(serviceFactory.toService());
        return Inspecter.callOriginal();
    }

    public static <Req, Rep> Server safeBuild(Service<Req, Rep> service, ServerBuilder<Req, Rep, ServerConfig.Yes, ServerConfig.Yes, ServerConfig.Yes> serverBuilder) {
        FinagleInstrumentation.instrumentService(service);
        return Inspecter.callOriginal();
    }

}
