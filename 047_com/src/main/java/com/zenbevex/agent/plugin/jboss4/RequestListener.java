/*
 * Receives servlet request start and end events and forwards them to the agent's action. On start
 * it wraps the request in RequestAdapter. When RequestResolver can reach the container Request, it
 * also wraps that request's response in ResponseAdapter. Non-HTTP requests are ignored on both
 * events.
 */
package com.zenbevex.agent.plugin.jboss4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.connector.Request;

public final class RequestListener implements ServletRequestListener {
    private static final String ERROR_EXCEPTION_ATTRIBUTE = "javax.servlet.error.exception";

    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent sre) {

        final HttpServletRequest httpRequest = getHttpRequest(sre);
        // The same non-HTTP check as in requestInitialized, so only requests that were reported on
        // start are reported on end.
        if (httpRequest == null) {
            return;
        }

        AgentProxy.getAgent().getAction().requestDestroyed();
    }

    @CatchAndLog
    public void requestInitialized(ServletRequestEvent sre) {
        final HttpServletRequest httpRequest = getHttpRequest(sre);

        if (httpRequest == null) {
            return;
        }
        // Start uses getAction(true) while requestDestroyed uses getAction(); the response adapter
        // passed here is null whenever the container Request cannot be unwrapped.
        AgentProxy.getAgent().getAction(true).requestInitialized(toRequestAdapter(httpRequest), getResponseAdapter(httpRequest));
    }

    private HttpServletRequest getHttpRequest(ServletRequestEvent event) {
        if (event.getServletRequest() instanceof HttpServletRequest) {
            return (HttpServletRequest) event.getServletRequest();
        } else {
            return null;
        }
    }

    private RequestAdapter toRequestAdapter(HttpServletRequest request) {
        return new RequestAdapter(request);
    }

    private ResponseAdapter getResponseAdapter(HttpServletRequest httpRequest) {
        Request request = RequestResolver.getRequest(httpRequest);
        if (request != null) {
            return new ResponseAdapter(request.getResponse());
        }
        return null;
    }
}
