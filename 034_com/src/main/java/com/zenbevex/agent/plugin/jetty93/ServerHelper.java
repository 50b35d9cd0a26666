/*
 * Brackets Jetty request handling for the agent. preHandle either resumes a redispatched async
 * request or starts tracking a new request with wrapped request and response objects. postHandle
 * suspends the async context if async processing began, then ends the request's tracking, so the
 * two are meant to be called as a pair around each dispatch. A process-wide flag records whether a
 * Jetty ContextHandler has been seen, and every agent call is wrapped so that failures are only
 * logged at debug level.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerHelper {

    /**
     * Set once and never cleared; shared by all threads.
     */
    private static final AtomicBoolean contextHandlerDetected = new AtomicBoolean(false);

    public static boolean isContextHandlerDetected() {
        return contextHandlerDetected.get();
    }

    public static void detectContextHandler() {
        // getAndSet makes only the first caller log the message, even when calls happen
        // concurrently.
        if (!contextHandlerDetected.getAndSet(true)) {
            AgentProxy.getAgent().getLogger().debug("Detected Jetty ContextHandler");
        }
    }

    public static void preHandle(HttpServletRequest request, HttpServletResponse response) {
        try {
            // An ASYNC dispatch continues an existing request, so tracking is resumed rather than
            // started again.
            if (request.getDispatcherType() == DispatcherType.ASYNC) {
                AsyncContext asyncContext = request.getAsyncContext();
                if (asyncContext != null) {
                    AgentProxy.asyncApi.resumeAsync(asyncContext);
                }
            } else {
                AgentProxy.getAgent().getAction(true).requestInitialized(
                        new JettyRequest(request), new JettyResponse(response));
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty93.ServerHelper method preHandle error: {}", e.getMessage());
        }
    }

    public static void postHandle(HttpServletRequest request) {
        try {
            if (request.isAsyncStarted()) {
                AsyncContext asyncContext = request.getAsyncContext();
                if (asyncContext != null) {
                    AgentProxy.asyncApi.suspendAsync(asyncContext);
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty93.ServerHelper method postHandle error: {}", e.getMessage());
        }

        // Kept in its own try block so that requestDestroyed still runs when the async suspend
        // step throws.
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty93.ServerHelper method postHandle error: {}", e.getMessage());
        }
    }
}
