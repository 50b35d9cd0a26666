/*
 * Wraps the servlet dispatch step so each dispatched request gets an Action attached and a root
 * tracer opened before Inspecter.callOriginal, and the tracer is finished after it. Agent failures
 * on either side are only logged and do not stop the request.
 */
package io.undertow.servlet.handlers;

import a.a.a.a.a.ActionAttachments;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.servlet.api.ServletDispatcher;

import javax.servlet.DispatcherType;

@Inspect(originalName = "io.undertow.servlet.handlers.ServletInitialHandler")
public abstract class ServletInitialHandler_Inspect implements HttpHandler,ServletDispatcher{

    private void dispatchRequest(final HttpServerExchange exchange, ServletRequestContext servletRequestContext, final ServletChain servletChain, final DispatcherType dispatcherType) throws Exception{
        ExitTracer defaultRootTracer = null;
        // attachAction runs before the tracer is created, so if it throws, no tracer exists and
        // finish is skipped.
        try{
            ActionAttachments.attachAction(exchange, servletRequestContext);
            defaultRootTracer = AgentProxy.instrumentation.createDefaultRootTracer();
        }catch (Exception e){
            AgentProxy.getAgent().getLogger().debug("ServletInitialHandler dispatchRequest found exception  {}", e);
        }

        Inspecter.callOriginal();
        // This block is reached only when callOriginal returns normally; an exception from
        // dispatch propagates past it.
        try{
            if(defaultRootTracer!=null){
                defaultRootTracer.finish(177,null);
            }
        }catch (Exception e){
            AgentProxy.getAgent().getLogger().debug("ServletInitialHandler dispatchRequest defaultRootTracer finish found exception  {}", e);
        }
    }
}
