/*
 * Static hooks that the woven Server and HttpChannel methods call around Jetty's request handling.
 * preHandle starts tracking a new request or resumes an async one. postHandle suspends an async
 * request that is still pending, adds the shared listener, then ends the current request through
 * requestDestroyed. commitResponse copies the committed status into the JettyResponse and adds the
 * outgoing headers. Each hook catches every Throwable and logs it at debug level, so agent errors
 * never break the request.
 */
package com.zenbevex.agent.plugin.jetty9;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.api.agent.Response;

import javax.servlet.AsyncContext;

import org.eclipse.jetty.http.HttpGenerator;
import org.eclipse.jetty.server.Request;

public class ServerHelper {

    /**
     * An async redispatch resumes the tracking already tied to its AsyncContext instead of
     * starting a second transaction.
     */
    public static void preHandle(Request request) {
        try {
            if (request.getHttpChannelState().isAsync()) {
                AsyncContext j2EEContext = request.getAsyncContext();
                AgentProxy.asyncApi.resumeAsync(j2EEContext);
            } else {
                // 非异步请求：开始事务监听
                AgentProxy.getAgent().getAction(true).requestInitialized(new JettyRequest(request),
                        new JettyResponse(request.getResponse()));
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty9.ServerHelper " +
                    "method preHandle error: {}", e.getMessage());
        }
    }

    /**
     * Suspends only when async was started and the request is not dispatched, meaning the handler
     * returned but the request is still open. The listener is added after suspendAsync so that a
     * later completion or error reaches asyncApi. requestDestroyed sits in its own try block so it
     * still runs when the async branch throws.
     */
    public static void postHandle(Request request) {
        try {
            if (request.getHttpChannelState().isAsync()
                    && !request.getHttpChannelState().isDispatched()) {
                AsyncContext j2EEContext = request.getAsyncContext();
                if (j2EEContext != null) {
                    AgentProxy.asyncApi.suspendAsync(j2EEContext);
                    j2EEContext.addListener(AsyncListenerFactory.getAsyncListener());
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty9.ServerHelper " +
                    "method postHandle error: {}", e.getMessage());
        }
        // 出栈时结束事务监听
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty9.ServerHelper " +
                    "method postHandle error: {}", e.getMessage());
        }
    }

    /**
     * Does nothing for null info. The status is stored only when the current web response is a
     * JettyResponse. addOutResponseHeaders runs whether or not a web response was found.
     */
    public static void commitResponse(HttpGenerator.ResponseInfo responseInfo) {
        try {
            if (responseInfo != null) {
                WebResponse webResponse = AgentProxy.getAgent().getAction().getWebResponse();
                if (webResponse != null) {
                    Response response = webResponse.getResponse();
                    if (response != null
                            && response instanceof JettyResponse) {
                        ((JettyResponse) response).setStatus(responseInfo.getStatus());
                    }
                }
                AgentProxy.getAgent().getAction().addOutResponseHeaders();
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty9.ServerHelper " +
                    "method commitResponse error: {}", e.getMessage());
        }
    }
}
