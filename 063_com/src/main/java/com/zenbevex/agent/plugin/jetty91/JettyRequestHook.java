package com.zenbevex.agent.plugin.jetty91;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hook to provide request instrumentation for Jetty servers
 */
public class JettyRequestHook {

    /**
     * Shared by all requests; never reset once set.
     */
    private static final AtomicBoolean contextHandlerDetected = new AtomicBoolean(false);

    public static boolean isContextHandlerDetected() {
        return contextHandlerDetected.get();
    }

    /**
     * Set flag detecting context handler usage and log the occurrence once
     */
    public static void markContextHandlerDetected() {
        // getAndSet lets only the first caller see false, so the message logs once even under
        // concurrency.
        if (!contextHandlerDetected.getAndSet(true))
            AgentProxy.getAgent().getLogger().debug("Detected Jetty ContextHandler");
    }

    /**
     * Logic executed prior to request processing with instrumentation specific to Jetty server.
     *
     * @param request  the Servlet request
     * @param response the Servlet response
     */
    public static void preHandle(HttpServletRequest request, HttpServletResponse response) {
        // Stays true unless the dispatch is ASYNC, so a failure reading the dispatcher type still
        // starts request processing.
        boolean init = true;
        try {
            DispatcherType dispatcherType = request.getDispatcherType();
            if (dispatcherType == DispatcherType.ASYNC) {
                // An ASYNC redispatch resumes the existing context rather than starting a new
                // request.
                init = false;
                AsyncContext asyncContext = request.getAsyncContext();
                if (asyncContext != null)
                    AgentProxy.asyncApi.resumeAsync(asyncContext);
            }
        } catch (Exception x) {
            AgentProxy.getAgent().getLogger().debug(x, "Pre Jetty server handler error: {}", x.getMessage());
        }

        if (init) {
            //start request processing
            AgentProxy.getAgent().getAction(true).requestInitialized(new RequestWrapper(request), new ResponseWrapper(response));
        }
    }

    /**
     * Logic executed after request processing with instrumentation specific to Jetty server.
     *
     * @param request the Servlet request
     */
    public static void postHandle(HttpServletRequest request) {
        try {
            // Suspending lets a later ASYNC dispatch resume this context.
            if (request.isAsyncStarted()) {
                AsyncContext asyncContext = request.getAsyncContext();
                if (asyncContext != null)
                    AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
        } catch (Exception x) {
            AgentProxy.getAgent().getLogger().debug(x, "Post Jetty server handler error: {}", x.getMessage());
        }
        // Runs even if async started or the check threw.
        AgentProxy.getAgent().getAction().requestDestroyed();
    }
}
