/*
 * Lets Jersey's ServerRuntime$Responder join the request's action on whatever thread processes the
 * response. The token is set by AsyncResponder_Inspect.
 */
package org.glassfish.jersey.server;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

@Inspect(type = MatchType.ExactClass, originalName = "org.glassfish.jersey.server.ServerRuntime$Responder")
class Responder_Inspect {

    @NewField
    public Token token;



    /**
     * The token is linked and then expired before the original processing runs. Clearing it means
     * a later call on this responder does not link again.
     */
    @Trace(async = true)
    private ContainerResponse processResponse(final ContainerResponse response) {

        try {
            if (token != null) {
                token.linkAndExpire();
                token = null;
            }
        } catch (final Throwable t) {
            AgentProxy.getAgent().getLogger().debug("org.glassfish.jersey.server.ServerRuntime$Responder method processResponse :", t.getMessage());
        }

        return (ContainerResponse) Inspecter.callOriginal();

    }




}
