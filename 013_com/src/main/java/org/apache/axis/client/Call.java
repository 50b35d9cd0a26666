/*
 * Instruments the Axis client Call: Inspecter.callOriginal marks where the real method body runs.
 * The no-argument invoke adds the agent's outbound headers to the request's MimeHeaders before the
 * call runs. invoke(RPCElement) runs the call first, then reports it as an external Axis call
 * using the response's MIME headers and the target endpoint. The abstract methods give both
 * invokes access to Call's own accessors. Agent-side exceptions are logged at debug level and
 * swallowed.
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

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.RPCElement;

@Inspect
public abstract class Call {
    public void invoke() throws AxisFault {
        try {
            MessageContext messageContext = this.getMessageContext();
            // Headers must be added before callOriginal so they are on the request when it is
            // sent; a missing context, request or header set skips this step.
            if (messageContext != null && messageContext.getRequestMessage() != null) {
                MimeHeaders mimeHeaders = messageContext.getRequestMessage().getMimeHeaders();
                if (mimeHeaders != null) {
                    CalveVo.getAgent().getLogger().debug("Message MimeHeaders: {}", new Object[] { mimeHeaders.getAllHeaders() });
                    AxisOutHeaders outHeaders = new AxisOutHeaders(mimeHeaders);
                    AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(outHeaders);
                }
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Axis1: Call.invoke occured exception: {}", new Object[] { e.getMessage() });
        }

        // Placed outside the try so that an AxisFault from the real call reaches the caller
        // instead of being logged.
        Inspecter.callOriginal();
    }

    @Trace
    public Object invoke(RPCElement body) throws AxisFault {
        // Runs first because the response message exists only after the call; a fault thrown here
        // skips reporting.
        Object result = Inspecter.callOriginal();

        try {
            Message responseMessage = this.getResponseMessage();
            if (responseMessage != null && responseMessage.getMimeHeaders() != null) {
                AxisInHeaders inHeaders = new AxisInHeaders(responseMessage.getMimeHeaders());
                String uri = this.getTargetEndpointAddress().replaceAll("/", "%2F");
                AgentProxy.getAgent().getTracedMethod().reportAsExternal(HttpParameters.library("Axis").uri(uri).procedure("invoke").inboundHeaders(inHeaders).build());
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Axis1: Call.invoke(RPCElement body) occured exception: {}", new Object[] { e.getMessage() });
        }

        return result;
    }

    public abstract Message getResponseMessage();

    public abstract MessageContext getMessageContext();

    public abstract String getTargetEndpointAddress();
}
