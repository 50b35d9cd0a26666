/*
 * Wraps servlet dispatch so async re-dispatches are tracked around the container's own service
 * call. Before that call, an ASYNC dispatch resumes the agent's async state for the request's
 * AsyncContext. After it, a context that is still started is suspended again, and an async
 * dispatch reports the request destroyed. Errors in either step are logged at debug level and
 * never stop the dispatch.
 */
package com.caucho.server.dispatch;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

@Inspect
public class ServletInvocation {

    public void service(ServletRequest req, ServletResponse response)throws IOException, ServletException{
        // Declared outside the try so the step after the original call can see whether this was an
        // async dispatch; it stays false if reading the dispatcher type throws.
        boolean async = false;

        try {
            async = req.getDispatcherType() == DispatcherType.ASYNC;

            if (async) {
                AsyncContext context = req.getAsyncContext();

                AgentProxy.asyncApi.resumeAsync(context);
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Resin: servlet invocation service error: {}", new Object[]{e.getMessage()});
        }
        // Sits between the two try blocks, so an exception from the original call reaches the
        // caller and the suspend step is skipped.
        Inspecter.callOriginal();
        try {
            // isAsyncStarted is true when the servlet began a new async cycle during this
            // dispatch, so the context is suspended rather than left running.
            if (async && req.isAsyncStarted()) {
                AsyncContext context = req.getAsyncContext();

                if (context != null) {
                    AgentProxy.asyncApi.suspendAsync(context);
                }
            }

            // ResinRequestListener.requestDestroyed makes the same call for requests the container
            // reports through its listener.
            if (async) {
                AgentProxy.getAgent().getAction().requestDestroyed();
            }

        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Resin: servlet invocation service error: {}", new Object[]{e.getMessage()});
        }
    }
}
