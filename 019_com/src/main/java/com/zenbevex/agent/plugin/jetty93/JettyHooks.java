package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static helpers for use in weaved classes.
 */
public class JettyHooks {
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Indicate that Jetty has been detected.
     */
    public static void logDetection() {
        // getAndSet makes the debug line print only once, even when several ContextHandlers are
        // constructed, possibly concurrently.
        if (!initialized.getAndSet(true)) {
            AgentProxy.getAgent().getLogger().debug("Detected Jetty ContextHandler", new Object[0]);
        }
    }

    /**
     * Hook to resume async requests and start transactions for all others.
     */
    public static void beginRequest(HttpServletRequest request, HttpServletResponse response) {
        // An ASYNC dispatch continues a request that was already begun, so its context is resumed
        // instead of starting a new transaction.
        if (request.getDispatcherType() == DispatcherType.ASYNC) {
            final AsyncContext asyncContext = request.getAsyncContext();
            if (asyncContext != null) {
                AgentProxy.asyncApi.resumeAsync(asyncContext);
            }
        } else {
            AgentProxy.getAgent().getAction(true).requestInitialized(new JettyRequest(request), new JettyResponse(response));
        }
    }

    /**
     * Hook to suspend async requests and end transactions for all others.
     */
    public static void endRequest(HttpServletRequest request) {
        // Once async servicing has started, the context is suspended rather than completed;
        // requestDestroyed still runs for every request.
        if (request.isAsyncStarted()) {
            final AsyncContext asyncContext = request.getAsyncContext();
            if (asyncContext != null) {
                AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
        }

        AgentProxy.getAgent().getAction().requestDestroyed();
    }
}
