/*
 * Ends the request's Action when the container finishes or clears a request, before the original
 * method runs. Both methods look up the Action stored under "CalveVo-Action" on the request
 * facade, remove the attribute, then call requestDestroyed on it.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

/**
 * ends the request's action when Resin finishes or clears the request
 */
@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.AbstractHttpRequest")
public abstract class AbstractHttpRequest_Inject {
    /**
     * Bound to the original class's request facade field, which holds the attribute set by the
     * request listener.
     */
    private HttpServletRequestImpl _requestFacade = Inspecter.callOriginal();

    /**
     * finish the request, and remove the attribute "CalveVo-Action" from the request
     */
    public void finishRequest() throws IOException {
        try {
            if (_requestFacade != null) {
                Action action = (Action) _requestFacade.getAttribute("CalveVo-Action");
                if (action != null) {
                    // The attribute is removed before requestDestroyed, so if clearRequest follows
                    // finishRequest for the same request, it finds no Action and does not end it a
                    // second time.
                    _requestFacade.removeAttribute("CalveVo-Action");
                    action.requestDestroyed();
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t, "AbstractHttpRequest_Inject.finishRequest error");
        }
        Inspecter.callOriginal();
    }

    protected void clearRequest() {
        try {
            if (_requestFacade != null) {
                Action action = (Action) _requestFacade.getAttribute("CalveVo-Action");
                if (action != null) {
                    _requestFacade.removeAttribute("CalveVo-Action");
                    action.requestDestroyed();
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t, "AbstractHttpRequest_Inject.clearRequest error");
        }
        Inspecter.callOriginal();
    }
}
