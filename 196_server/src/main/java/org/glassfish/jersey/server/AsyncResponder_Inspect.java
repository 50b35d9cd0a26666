/*
 * Adds tracing to Jersey's ServerRuntime$AsyncResponder so that a suspended request is timed
 * across threads. The constructor opens a segment on the current action and keeps the action's
 * token. Either resume or cancel then copies that token onto the responder before the original
 * method runs, so the responder's processResponse can join the request's action. After the
 * original returns, the segment is ended.
 */
package org.glassfish.jersey.server;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.InspectAllConstructors;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import javax.ws.rs.core.Response;

import org.glassfish.jersey.internal.util.collection.Value;

@Inspect(type = MatchType.ExactClass, originalName = "org.glassfish.jersey.server.ServerRuntime$AsyncResponder")
class AsyncResponder_Inspect {
    @NewField
    Token token;
    @NewField
    Segment segment;
    /**
     * Holds the responder of the class being modified, cast to its inspect form so that the added
     * token field can be written.
     */
    private final Responder_Inspect responder = (Responder_Inspect) Inspecter.callOriginal();

    @InspectAllConstructors
    AsyncResponder_Inspect() {
        // With no current action, the token and segment both stay null, and resume and cancel then
        // only run the original code.
        final Action action = AgentProxy.getAgent().getAction(false);
        if (action != null) {
            segment = action.startSegment("Java", "JAX-RSAsync@Suspended", "ServerRuntime$AsyncResponder", "init");
            segment.setMetricName(new String[]{"Java", "JAX-RSAsync@Suspended"});
            token = action.getToken();
        }
    }

    /**
     * The original resume runs the handler, which is why the token must be given to the responder
     * and linked beforehand.
     */
    private boolean resume(final Runnable handler) {

        if (token != null) {
            responder.token = token;
            // the resuming thread joins the request's action before the handler builds the ContainerResponse
            token.link();
        }
        final boolean result = (boolean) Inspecter.callOriginal();
        try {
            if (token != null) {
                // The token and segment are set together in the constructor, so a non-null token
                // means there is a segment to end.
                segment.end();
            }
        } catch (final Throwable t) {
            AgentProxy.getAgent().getLogger().debug("org.glassfish.jersey.server.ServerRuntime$AsyncResponder method resume :", t.getMessage());
        }
        return result;

    }

    /**
     * Unlike resume, cancel does not link the token on this thread; it only passes the token to
     * the responder, which links and expires it.
     */
    private boolean cancel(final Value<Response> suspendTimeoutResponse) {


        if (token != null) {
            responder.token = token;
        }
        final boolean result = (boolean) Inspecter.callOriginal();
        try {
            if (token != null) {
                segment.end();
            }
        } catch (final Throwable t) {
            AgentProxy.getAgent().getLogger().debug("org.glassfish.jersey.server.ServerRuntime$AsyncResponder method cancel :", t.getMessage());
        }

        return result;

    }


}
