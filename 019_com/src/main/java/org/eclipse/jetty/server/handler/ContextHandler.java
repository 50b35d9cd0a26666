package org.eclipse.jetty.server.handler;

import com.zenbevex.agent.plugin.jetty93.JettyHooks;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

/**
 * Transaction initiation/completion for Jetty.
 */
@Inspect
public abstract class ContextHandler {

    /**
     * Constructing any ContextHandler sets the initialized flag, which stops Server.handle from
     * tracking requests itself.
     */
    public ContextHandler() {
        // Indicate that Jetty has been detected
        JettyHooks.logDetection();
    }

    /**
     * Start/Stop transactions around request handling when no action has been started yet.
     *
     * @param target      As defined by org.eclipse.jetty.server.Handler#handle(java.lang.String, Request, HttpServletRequest, HttpServletResponse)
     * @param baseRequest As defined by org.eclipse.jetty.server.Handler#handle(java.lang.String, Request, HttpServletRequest, HttpServletResponse)
     * @param request     As defined by org.eclipse.jetty.server.Handler#handle(java.lang.String, Request, HttpServletRequest, HttpServletResponse)
     * @param response    As defined by org.eclipse.jetty.server.Handler#handle(java.lang.String, Request, HttpServletRequest, HttpServletResponse)
     */
    public void doHandle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) {
        // Read once, so nested context handlers see an action already started, and only the
        // outermost call begins and ends tracking.
        final boolean started = AgentProxy.getAgent().getAction().isStarted();
        if (request != null && !started) {
            JettyHooks.beginRequest(request, response);
        }

        try {
            Inspecter.callOriginal();
        } finally {
            // The same condition as above, so only the call that began the request ends it, even
            // when handling throws.
            if (request != null && !started) {
                JettyHooks.endRequest(request);
            }
        }
    }

    public abstract  String getContextPath() ;
}
