/*
 * Ties a Grizzly HTTP request to an agent Action stored as a request attribute. startAction
 * creates and registers the Action and returns a root tracer. finishTracer closes that tracer, and
 * destroyAction detaches and ends the Action, so calls run in that order.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;

import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;

public class GlassfishActions {

    public static final String ATTRIBUTE_CALVEVO = "CalveVo-Action";

    public static ExitTracer startAction(Request request, Response response) {
        // A set attribute means the request is already tracked, so null is returned and no second
        // Action or tracer is created.
        if (request.getAttribute(ATTRIBUTE_CALVEVO) == null) {
            Action action = AgentProxy.getAgent().getAction(true);
            action.requestInitialized(new GlassfishExtendedRequest(request), new ResponseAdapter(response));
            request.setAttribute(ATTRIBUTE_CALVEVO, action);
            return AgentProxy.instrumentation.createDefaultRootTracer();
        }
        return null;
    }

    public static void finishTracer(ExitTracer tracer) {
        // Accepts the null that startAction returns for an already tracked request.
        if (null != tracer) {
            tracer.finish(177, null);
        }
    }


    public static void destroyAction(Request origin) {
        Action action = (Action) origin.getAttribute(ATTRIBUTE_CALVEVO);
        if (null != action) {
            // The attribute is removed before requestDestroyed, so a repeated destroyAction finds
            // nothing and does not end the Action twice.
            origin.removeAttribute(ATTRIBUTE_CALVEVO);
            action.requestDestroyed();
        }
    }
}
