/*
 * Receives servlet request start and end events and forwards them to the agent's action;
 * WebApp.init creates and registers instances. On initialization it acts only when the request is
 * an HttpServletRequestImpl. It reads the inner protocol request by reflection and wraps it in a
 * ResinWebRequest, wraps the response in a ResponseWrapper, and passes both to the action from
 * getAction(true). On destruction it calls requestDestroyed on the action from getAction(). Errors
 * raised in either handler's try block are caught and logged at debug level.
 */
package com.zenbevex.agent.plugin.resin403;

import com.caucho.server.http.AbstractCauchoRequest;
import com.caucho.server.http.AbstractHttpRequest;
import com.caucho.server.http.HttpServletRequestImpl;
import com.caucho.server.http.HttpServletResponseImpl;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * <p>
 * Resin Request Listener class.
 * </p>
 */
public final class RequestListener implements ServletRequestListener {

    /** {@inheritDoc} */
    @Override
    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent servletRequestEvent) {
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("Action.requestDestroyed error", new Object[] { e });
        }
    }

    /** {@inheritDoc} */
    @Override
    @CatchAndLog
    public void requestInitialized(ServletRequestEvent event) {
        try {
            // Null means the request is another type or the type check threw, and in both cases
            // the handler does nothing further.
            HttpServletRequestImpl httpServletRequest = toHttpRequest(event);
            if (httpServletRequest != null) {
                // Both wrappers are built before the action call; buildResponse has no null check
                // of its own and relies on the check above.
                AgentProxy.getAgent().getAction(true).requestInitialized(buildRequest(httpServletRequest), buildResponse(httpServletRequest));
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("CalvevoServletRequestListener.requestInitialized error", new Object[] { e });
        }
    }

    /**
     * Returns the event's request cast to HttpServletRequestImpl, or null when it is another type
     * or reading it throws; that failure is logged with an empty message.
     */
    private HttpServletRequestImpl toHttpRequest(ServletRequestEvent event) {
        try {
            if (!(event.getServletRequest() instanceof HttpServletRequestImpl)) {
                return null;
            }

            return (HttpServletRequestImpl)event.getServletRequest();
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("", new Object[] { e });
            return null;
        }
    }

    /**
     * Null input gives null; otherwise the value read from the private _request field is wrapped
     * in a ResinWebRequest.
     */
    private Request buildRequest(HttpServletRequestImpl httpServletRequest) {
        if (httpServletRequest == null) {
            return null;
        }
        // the wrapped protocol-level request is held in a private field
        AbstractHttpRequest request = (AbstractHttpRequest)Invoker.getFieldValue(httpServletRequest, "_request");

        return new com.zenbevex.agent.plugin.resin4.ResinWebRequest(request);
    }

    /**
     * Precondition: httpServletRequest is non-null. Returns null when the request has no response
     * object, otherwise a ResponseWrapper around it.
     */
    private Response buildResponse(HttpServletRequestImpl httpServletRequest) {
        HttpServletResponseImpl response = ((HttpServletRequestImpl)httpServletRequest).getResponse();
        if (response == null) {
            return null;
        }
        return new ResponseWrapper(response);
    }

    private AbstractCauchoRequest castCauchoRequest(HttpServletRequestImpl request) {
        if (request instanceof AbstractCauchoRequest) {
            return (AbstractCauchoRequest)request;
        } else {
            return null;
        }
    }

}
