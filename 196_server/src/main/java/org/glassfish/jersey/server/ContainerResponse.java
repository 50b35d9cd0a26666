/*
 * Records response data for the agent on Jersey's ContainerResponse. The constructor stores the
 * outbound entity length and registers request and response wrappers with the agent. Later, close
 * reports the outbound headers and that length to the current action before Jersey's own close
 * runs.
 */
package org.glassfish.jersey.server;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.message.internal.OutboundJaxrsResponse;

@Inspect
public abstract class ContainerResponse {
    @NewField
    private int contentLength;

    public abstract int getStatus();

    public abstract MultivaluedMap<String, Object> getHeaders();

    public abstract MultivaluedMap<String, String> getStringHeaders();

    public abstract Response.StatusType getStatusInfo();

    ContainerResponse(final ContainerRequest requestContext, final OutboundJaxrsResponse response) {
        if (response != null) {
            // With a null response, contentLength keeps its default of 0.
            contentLength = response.getLength();
        }
        CalveVo.setRequestAndResponse(new RequestImpl(requestContext),new ResponseImpl(this));

    }

    public void close() {



        try {

            final Action action = AgentProxy.getAgent().getAction(false);

            if (null != action) {
                action.getTransactionState().processOutResponseHeaders(new ResponseImpl(this),contentLength);

            }
            // Zeroing the length means a second close reports 0 rather than the same length again.
            contentLength = 0;

        } catch (final Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Jersey: process outbound response headers error: {}", e);
        }



        // The original close runs even when reporting failed, because that exception is caught and
        // only logged above.
        Inspecter.callOriginal();


    }


}
