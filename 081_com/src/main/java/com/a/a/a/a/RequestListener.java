/*
 * Servlet request listener that, for each request the com.caucho server supplies as
 * HttpServletRequestImpl, obtains an agent Action and starts it with request and response
 * adapters. It then stores the action on the request under the attribute "CalveVo-Action", so
 * later code on the same request can find it. Failures are caught and logged at debug level, so
 * request handling carries on.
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

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

public final class RequestListener implements ServletRequestListener {
    @CatchAndLog
    @Override
    public void requestDestroyed(ServletRequestEvent event) {

    }

    @CatchAndLog
    @Override
    public void requestInitialized(ServletRequestEvent event) {
        try {
            HttpServletRequestImpl httpRequest = findHttpRequest(event);
            if (httpRequest != null) {
                Action action = AgentProxy.getAgent().getAction(true);
                // The action is started before it is stored, so if requestInitialized throws, the
                // catch below runs and no attribute is set on the request.
                action.requestInitialized(toRequest(httpRequest), toResponse(httpRequest));
                httpRequest.setAttribute("CalveVo-Action", action);
            }
        } catch (Throwable ex) {
            CalveVo.getAgent().getLogger().debug("CalvevoServletRequestListener.requestInitialized error", new Object[]{ex});
        }
    }
    
    private HttpServletRequestImpl findHttpRequest(ServletRequestEvent event){
        // Requests of any other type return null, so requestInitialized skips them without
        // starting an action.
        try {
            ServletRequest request = event.getServletRequest();
            if (request instanceof HttpServletRequestImpl) {
                return (HttpServletRequestImpl) request;
            }
        } catch (Throwable ex) {
            CalveVo.getAgent().getLogger().debug("", new Object[]{ex});
        }

        return null;
    }
    
    private Request toRequest(HttpServletRequestImpl httpRequest){
        if (httpRequest == null)
            return null;
        // Resin keeps the underlying request in a private field
        AbstractHttpRequest request = (AbstractHttpRequest) Invoker.getFieldValue(httpRequest, "_request");
        return new CauchoRequestAdapter(request);
    }
    
    private Response toResponse(HttpServletRequestImpl httpRequest) {
        // When the request is not an AbstractCauchoRequest this is null, and null is then passed
        // as the response to requestInitialized.
        AbstractCauchoRequest request = asCauchoRequest(httpRequest);
        if (request == null)
            return null;
        return new ResponseAdapter(request.getResponse());
    }

    private AbstractCauchoRequest asCauchoRequest(HttpServletRequestImpl httpRequest) {
        if (httpRequest instanceof AbstractCauchoRequest) {
            AbstractCauchoRequest cauchoRequest = (AbstractCauchoRequest) httpRequest;
            return cauchoRequest;
        }
        return null;
    }
     
}
