/*
 * Hooks placed around Jetty request handling that let the agent track each request, including
 * async ones. preHandle either resumes tracking for a continuation that was resumed or starts a
 * new request context with request and response adapters. postHandle suspends tracking if async
 * processing started, then ends the request context. Every step catches Throwable and logs it at
 * debug level, so agent failures never reach the server.
 */
package com.zenbevex.agent.plugin.jetty7;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import org.eclipse.jetty.server.AsyncContinuation;
import org.eclipse.jetty.server.Request;

public class ServerHelper {

    @CatchAndLog
    public static void preHandle(Request request) {
        try {
            AsyncContinuation asyncContinuation = request.getAsyncContinuation();
            // A resumed continuation is a request that was already started and later suspended, so
            // it is resumed instead of being initialized a second time.
            if (asyncContinuation != null && asyncContinuation.isResumed()) {
                AgentProxy.asyncApi.resumeAsync(asyncContinuation);
            } else {
                AgentProxy.getAgent().getAction(true).requestInitialized(new RequestAdapter(request), new ResponseAdapter(request.getResponse()));
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty7.ServerHelper method preHandle error: {}", new Object[]{e.getMessage()});
        }
    }

    @CatchAndLog
    public static void postHandle(Request request) {
        try {
            AsyncContinuation asyncContinuation = request.getAsyncContinuation();
            // The async state is suspended before requestDestroyed so that the later resume in
            // preHandle can pick up the same request.
            if (asyncContinuation != null && asyncContinuation.isAsyncStarted()) {
                AgentProxy.asyncApi.suspendAsync(asyncContinuation);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty7.ServerHelper method postHandle error: {}", new Object[]{e.getMessage()});
        }
        // This is a separate try, so requestDestroyed still runs when the suspend step fails.
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty7.ServerHelper method postHandle error: {}", new Object[]{e.getMessage()});
        }
    }

}
