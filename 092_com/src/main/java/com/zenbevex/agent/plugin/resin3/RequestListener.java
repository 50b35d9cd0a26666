/*
 * Servlet request listener that reports the start and end of each request to the agent. On
 * initialisation it wraps HTTP requests in HttpRequestAdapter. When the container's own request
 * and response types are present, it also wraps the response in HttpResponseAdapter. Any type
 * check that fails yields a null response instead of an error, and non-HTTP requests are skipped
 * entirely. On destruction it only notifies the agent and passes no request data.
 */
package com.zenbevex.agent.plugin.resin3;

import com.caucho.server.connection.AbstractHttpRequest;
import com.caucho.server.connection.AbstractHttpResponse;
import com.caucho.server.connection.CauchoResponse;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

public final class RequestListener implements ServletRequestListener {

    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent sre) {
        // Unlike requestInitialized, this runs for non-HTTP requests too.
        AgentProxy.getAgent().getAction().requestDestroyed();
    }

    @CatchAndLog
    public void requestInitialized(ServletRequestEvent sre) {
        HttpServletRequest servletRequest = getServletRequest(sre);
        if (servletRequest != null) {
            // The call here uses getAction(true), while requestDestroyed calls getAction() without
            // an argument. The response argument is null when the request is not the container's
            // own type.
            AgentProxy.getAgent().getAction(true).requestInitialized(toRequest(servletRequest), buildResponse(servletRequest));
        }
    }

    private HttpServletRequest getServletRequest(ServletRequestEvent event) {
        if (event.getServletRequest() instanceof HttpServletRequest) {
            return (HttpServletRequest) event.getServletRequest();
        } else {
            return null;
        }
    }

    /**
     * Returns null in two cases: the request is not an AbstractHttpRequest (a request wrapper, for
     * example), or its response is not an AbstractHttpResponse.
     */
    private Response buildResponse(HttpServletRequest request) {
        AbstractHttpRequest req = toHttpRequest(request);
        if (req == null) {
            return null;
        } else {
            AbstractHttpResponse rep = toHttpResponse(req);
            if (rep == null) {
                return null;
            }
            return new HttpResponseAdapter(rep);
        }
    }

    private AbstractHttpRequest toHttpRequest(HttpServletRequest request) {
        if (request instanceof AbstractHttpRequest) {
            return (AbstractHttpRequest) request;
        } else {
            return null;
        }
    }

    private AbstractHttpResponse toHttpResponse(AbstractHttpRequest request) {
        CauchoResponse response = request.getResponse();
        if (response instanceof AbstractHttpResponse) {
            return (AbstractHttpResponse) response;
        } else {
            return null;
        }
    }

    private Request toRequest(HttpServletRequest request) {
        return new HttpRequestAdapter(request);
    }

}
