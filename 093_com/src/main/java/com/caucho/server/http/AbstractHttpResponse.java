/*
 * Adds the request's outgoing response headers at two points where the container produces response
 * output, writeHeaders and setContentLength, before the original method runs. The Action is found
 * through the request facade under "CalveVo-Action". When the facade or the attribute is missing,
 * nothing is added. Any Throwable, such as one from a null request, is logged, and the original
 * call still proceeds.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

/**
 * inspect AbstractHttpResponse to add the outgoing response headers
 */
@Inspect
public abstract class AbstractHttpResponse {

    /**
     * Declared so the woven bodies can reach the request that owns this response.
     */
    public abstract AbstractHttpRequest getRequest();

    public boolean writeHeaders(int length) {
        try {
            HttpServletRequestImpl request = getRequest().getRequestFacade();
            if (request != null) {
                Action action = (Action) request.getAttribute("CalveVo-Action");
                if (action != null) {
                    action.addOutResponseHeaders();
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("AbstractHttpResponse.writeHeaders error", t);
        }
        return Inspecter.callOriginal();
    }

    public void setContentLength(int length) {
        try {
            HttpServletRequestImpl request = getRequest().getRequestFacade();
            if (request != null) {
                Action action = (Action) request.getAttribute("CalveVo-Action");
                if (action != null) {
                    action.addOutResponseHeaders();
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("AbstractHttpResponse.setContentLength error", t);
        }
        Inspecter.callOriginal();
    }
}
