/*
 * Starts agent tracking for each servlet request in a web application and adds outgoing response
 * headers when the request is destroyed. requestInitialized wraps the container's request and
 * response in adapters, obtains an Action from the agent and stores it on the request under the
 * attribute "CalveVo-Action". Other instrumented container methods later look the Action up by
 * that same key. Every callback catches Throwable and logs it at debug level, so an agent failure
 * never reaches the container's request handling.
 */
package com.a.a.a.a;

import com.caucho.server.http.AbstractCauchoRequest;
import com.caucho.server.http.AbstractHttpRequest;
import com.caucho.server.http.HttpServletRequestImpl;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * Resin request listener that attaches an Action to each request
 */
public final class CalvevoServletRequestListener implements ServletRequestListener {

    /**
     * adds the outgoing response headers of the request's action
     */
    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent sre) {
        try {
            // The attribute is absent when requestInitialized skipped this request or the
            // attribute was already removed from the request; in both cases nothing is done.
            Action action = (Action) sre.getServletRequest().getAttribute("CalveVo-Action");
            if (action != null) {
                action.addOutResponseHeaders();
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("Action.requestDestroyed addOutResponseHeaders found error", t);
        }
    }

    /**
     * the common code of requestInitialized is used to start a request
     */
    @CatchAndLog
    public void requestInitialized(ServletRequestEvent sre) {
        try {
            HttpServletRequestImpl req = getServletRequestImpl(sre);
            // Only the container's own HttpServletRequestImpl is tracked; any other ServletRequest
            // type yields null here, and no Action is created.
            if (req != null) {
                Action action = AgentProxy.getAgent().getAction(true);
                action.requestInitialized(buildRequest(req), buildResponse(req));
                req.setAttribute("CalveVo-Action", action);
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("CalvevoServletRequestListener.requestInitialized error", t);
        }
    }

    private HttpServletRequestImpl getServletRequestImpl(ServletRequestEvent nre) {
        try {
            if (!(nre.getServletRequest() instanceof HttpServletRequestImpl)) {
                return null;
            }
            return (HttpServletRequestImpl) nre.getServletRequest();
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("", t);
        }
        return null;
    }

    private Request buildRequest(HttpServletRequestImpl req) {
        if (req == null) {
            return null;
        }

        // The underlying AbstractHttpRequest is read reflectively from the facade's field named
        // _request and wrapped in an adapter.
        Object request = Invoker.getFieldValue(req, "_request");
        return new CauchoRequestAdapter((AbstractHttpRequest) request);
    }

    private Response buildResponse(HttpServletRequestImpl req) {
        AbstractCauchoRequest request = asCauchoRequest(req);
        // When the facade is not an AbstractCauchoRequest, null is passed to the Action as the
        // response.
        if (request == null) {
            return null;
        }

        return new ResponseAdapter(request.getResponse());
    }

    /**
     * if trans is a instance of com.caucho.server.http.AbstractCauchoRequest,
     * then return trans
     */
    private AbstractCauchoRequest asCauchoRequest(HttpServletRequestImpl trans) {
        if (trans instanceof AbstractCauchoRequest) {
            return (AbstractCauchoRequest) trans;
        } else {
            return null;
        }
    }
}
