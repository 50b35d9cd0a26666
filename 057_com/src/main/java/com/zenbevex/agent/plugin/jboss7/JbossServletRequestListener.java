/*
 * A servlet request listener that, when a request ends, fetches the agent Action stored under the
 * "CalveVo-Action" request attribute and has it add its outgoing response headers.
 * requestInitialized does nothing; the context valve advice creates the Action and stores it.
 * Private helpers turn the event into an HttpServletRequest and, through RequestUnwrapper, reach
 * the container's connector response.
 */
package com.zenbevex.agent.plugin.jboss7;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

public final class JbossServletRequestListener implements ServletRequestListener {
    @Override
    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent sre) {
        try {
            // For a non-HTTP event the helper returns null and this call throws; the catch below
            // logs it at debug level so the container's request teardown goes on.
            Action action = (Action) getHttpServletRequest(sre).getAttribute("CalveVo-Action");
            // Requests the valve advice did not tag have no Action, and nothing is added.
            if (action != null) {
                action.addOutResponseHeaders();
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("tomcat7 requestDestroyed error", e);
        }
    }

    @Override
    @CatchAndLog
    public void requestInitialized(ServletRequestEvent sre) {
    }

    /**
     * Returns null for non-HTTP requests or on any error, so callers must handle null.
     */
    private HttpServletRequest getHttpServletRequest(ServletRequestEvent event) {
        try {
            if (!(event.getServletRequest() instanceof HttpServletRequest)) {
                return null;
            }
            return (HttpServletRequest) event.getServletRequest();
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "JbossServletRequestListener getHttpServletRequest() ERROR : {}", t.getMessage());
        }
        return null;
    }

    private JbossRequest toJbossRequest(HttpServletRequest request) {

        return new JbossRequest(request);
    }

    /**
     * Unwraps to the connector Request to reach its Response and wraps that. It returns null when
     * unwrapping fails or throws.
     */
    private JbossResponse getTomcatResponse(HttpServletRequest request) {

        try {
            org.apache.catalina.connector.Request tomcatRequest = RequestUnwrapper.getRequest(request);

            if (tomcatRequest == null) {
                return null;
            }
            return new JbossResponse(tomcatRequest.getResponse());
        }
        catch(Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t,"JbossServletRequestListener getTomcatResponse() ERROR : {}",t.getMessage());
        }
        return null;

    }






}
