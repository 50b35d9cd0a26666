/*
 * Static hooks that pass servlet request start and end events to the agent obtained through
 * AgentProxy. At start, an async redispatch resumes its existing async context instead of
 * reporting a new request. At end, a started async request is suspended before requestDestroyed is
 * reported. A shared flag records whether the Jetty context handler was seen.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JettyHooks {
    /**
     * Set once by logDetectedOnce and never cleared, so isDetected stays true afterwards.
     */
    private static final AtomicBoolean detected = new AtomicBoolean(false);

    public static boolean isDetected() {
        return detected.get();
    }

    public static void logDetectedOnce() {
        // getAndSet checks and sets in one atomic step, so only the first caller across all
        // threads logs.
        if (!detected.getAndSet(true))
            AgentProxy.getAgent().getLogger().debug("Detected Jetty ContextHandler");
    }

    public static void onRequestInitialized(HttpServletRequest req, HttpServletResponse resp) {
        // An ASYNC dispatch continues a request that was already initialized, so its context is
        // resumed rather than calling requestInitialized a second time.
        if (req.getDispatcherType() == DispatcherType.ASYNC) {
            AsyncContext asyncContext = req.getAsyncContext();
            if (asyncContext != null) {
                AgentProxy.asyncApi.resumeAsync(asyncContext);
            }
        } else {
            AgentProxy.getAgent().getAction().requestInitialized(new JettyRequest(req), new JettyResponse(resp));
        }

    }

    public static void onRequestDestroyed(HttpServletRequest req) {
        if (req.isAsyncStarted()) {
            AsyncContext asyncContext = req.getAsyncContext();
            if (asyncContext != null) {
                AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
        }
        // Runs for both async and plain requests, after any suspend.
        AgentProxy.getAgent().getAction().requestDestroyed();
    }
}
