/*
 * Servlet request listener that reports the start and end of each request to the agent action. On
 * initialization it accepts only HttpServletRequestImpl requests. It reads their _request field by
 * reflection to build a ResinWebRequest and wraps the response from AbstractCauchoRequest in a
 * ResponseWrapper, then passes both to getAction(true). On destruction it calls requestDestroyed
 * on getAction(). Each callback catches every Throwable and logs it at debug level.
 */
package com.zenbevex.agent.plugin.resin4;

import com.caucho.server.http.AbstractCauchoRequest;
import com.caucho.server.http.AbstractHttpRequest;
import com.caucho.server.http.HttpServletRequestImpl;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

public final class RequestListener implements ServletRequestListener {

    public RequestListener() {
    }

    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent event) {
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch(Throwable t) {
            CalveVo.getAgent().getLogger().debug("Action.requestDestroyed error",new Object[]{t});
        }
    }

    @CatchAndLog
    public void requestInitialized(ServletRequestEvent event) {
        try {
            HttpServletRequestImpl request = getRequestImpl(event);
            if (request != null) {
                // getAction(true) is used here while requestDestroyed uses getAction(); toResponse
                // yields null when the request is not an AbstractCauchoRequest, and that null is
                // passed on as is.
                AgentProxy.getAgent().getAction(true).requestInitialized(toRequest(request), toResponse(request));
            }
        } catch(Throwable t) {
            CalveVo.getAgent().getLogger().debug("CalvevoServletRequestListener.requestInitialized error",new Object[]{t});
        }
    }

    private HttpServletRequestImpl getRequestImpl(ServletRequestEvent event) {
        try {
            // A request of any other type gives null, and requestInitialized then skips the agent
            // call entirely.
            if (!(event.getServletRequest() instanceof HttpServletRequestImpl)) {
                return null;
            }
            return (HttpServletRequestImpl) event.getServletRequest();
        } catch(Throwable t) {
            CalveVo.getAgent().getLogger().debug("",new Object[]{t});
        }
        return null;
    }

    private Request toRequest(HttpServletRequestImpl request) {
       // The reflective read depends on HttpServletRequestImpl having a field named exactly
       // _request.
       return request == null ? null :  new ResinWebRequest((AbstractHttpRequest) Invoker.getFieldValue(request, "_request"));
    }

    private Response toResponse(HttpServletRequestImpl request) {
        AbstractCauchoRequest res = asCauchoRequest(request);
        return res == null ? null : new ResponseWrapper(res.getResponse());
    }

    private AbstractCauchoRequest asCauchoRequest(HttpServletRequestImpl request){

        if(request instanceof AbstractCauchoRequest)
            return (AbstractCauchoRequest)request;
        else
            return null;
    }
}
