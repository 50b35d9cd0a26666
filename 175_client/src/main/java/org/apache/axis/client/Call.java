/*
 * Hooks into the Axis client Call so that outbound SOAP requests carry tracing headers and each
 * RPC invocation is reported as an external call. The no-argument invoke hands the request
 * message's MIME headers to the traced method before the original invoke runs. The RPC overload
 * runs the original first, then reads the response headers, endpoint and body name to build the
 * report. Both keep their agent work inside catch-all blocks that only log at debug level, so the
 * original behaviour and result are left as they are.
 */
package org.apache.axis.client;

import com.zenbevex.agent.plugin.axis1.AxisInHeaders;
import com.zenbevex.agent.plugin.axis1.AxisOutHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.xml.soap.MimeHeaders;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.RPCElement;

@Inspect
public abstract class Call {

    public void invoke() throws org.apache.axis.AxisFault {
        try {
            MessageContext messageContext = getMessageContext();
            // Each level may be null before a request is prepared; any null step simply skips
            // header propagation.
            if (messageContext != null) {
                if (messageContext.getRequestMessage() != null) {
                    MimeHeaders mimeHeaders = messageContext.getRequestMessage().getMimeHeaders();
                    if (mimeHeaders != null) {
                        CalveVo.getAgent().getLogger().debug("Message MimeHeaders: {}",mimeHeaders.getAllHeaders());
                        AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(new AxisOutHeaders(mimeHeaders));
                    }
                }
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable,"Axis1: Call.invoke occured exception: {}",
                    throwable.getMessage());
        }
        // Sits outside the try, so the original invoke and any AxisFault it throws proceed
        // whatever happened above.
        Inspecter.callOriginal();
    }

    @Trace
    public Object invoke(RPCElement body) throws org.apache.axis.AxisFault {
        // Runs first because the response message exists only after the call; an AxisFault here
        // propagates and nothing is reported.
        Object obj = Inspecter.callOriginal();
        try {
            Message message = getResponseMessage();
            if(message != null && message.getMimeHeaders() != null){
                AxisInHeaders inboundWrapper = new AxisInHeaders(message.getMimeHeaders());
                // A null endpoint makes the next line throw, which the catch logs while the result
                // is still returned.
                String endpoint = getTargetEndpointAddress();
                // slashes are escaped so the endpoint forms a single uri segment
                endpoint = endpoint.replaceAll("/", "%2F");
                // The procedure is the RPC body element's local name, so each operation is
                // reported separately.
                AgentProxy.getAgent().getTracedMethod().reportAsExternal(HttpParameters
                        .library("Axis")
                        .uri(endpoint)
                        .procedure(body.getLocalName())
                        .inboundHeaders(inboundWrapper)
                        .build());
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable,"Axis1: Call.invoke(RPCElement body) occured exception: {}",
                    throwable.getMessage());
        }
        return obj;
    }

    public abstract Message getResponseMessage();

    public abstract MessageContext getMessageContext();

    public abstract String getTargetEndpointAddress();

}
