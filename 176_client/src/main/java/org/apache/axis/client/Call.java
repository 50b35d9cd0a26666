/*
 * Adds tracing headers to outgoing Axis SOAP requests and reports completed calls as external HTTP
 * calls. The no-argument invoke writes headers into the request's MIME headers before
 * Inspecter.callOriginal(). The RPCElement variant calls the original first, then reads the
 * response's MIME headers to report the call. The abstract getters expose the message context,
 * response message and endpoint address that both methods read.
 */
package org.apache.axis.client;

import com.zenbevex.agent.plugin.axis1.AxisInHeaders;
import com.zenbevex.agent.plugin.axis1.AxisOutHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.xml.soap.MimeHeaders;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.RPCElement;

@Inspect
public abstract class Call
{
    public void invoke() throws AxisFault {
        final MessageContext messageContext = this.getMessageContext();
        // With no context, request message or MIME headers, tracing is skipped but the original
        // call still runs.
        if (messageContext != null && messageContext.getRequestMessage() != null) {
            final MimeHeaders mimeHeaders = messageContext.getRequestMessage().getMimeHeaders();
            if (mimeHeaders != null) {
                CalveVo.getAgent().getLogger().debug("Message MimeHeaders: {}", new Object[] { mimeHeaders.getAllHeaders() });
                // Adds the tracing headers to the outgoing request
                final AxisOutHeaders outboundHeaders = new AxisOutHeaders(mimeHeaders);
                // One wrapper goes to both the traced method and the transaction state, so both
                // see the same header set.
                AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(outboundHeaders);
                AgentProxy.getAgent().getAction().getTransactionState().processOutRequestHeaders(outboundHeaders);
            }
        }
        Inspecter.callOriginal();
    }
    
    @Trace
    public Object invoke(final RPCElement rpcElement) throws AxisFault {
        // Running the original first lets the response message be read afterwards; its result is
        // returned unchanged.
        final Object callOriginal = Inspecter.callOriginal();
        try {
            final Message responseMessage = this.getResponseMessage();
            if (responseMessage != null && responseMessage.getMimeHeaders() != null) {
                final AxisInHeaders inboundHeaders = new AxisInHeaders(responseMessage.getMimeHeaders());
                // The endpoint address is reported with its slashes escaped
                AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForHttp("Axis", this.getTargetEndpointAddress().replaceAll("/", "%2F"), "invoke", inboundHeaders));
            }
        } catch (Exception e) {
            // Any reporting failure, such as a null endpoint address, is only logged, so the
            // caller still gets the result.
            CalveVo.getAgent().getLogger().debug("Unable to report Axis external call: {}", new Object[] { e });
        }
        return callOriginal;
    }
    
    public abstract Message getResponseMessage();
    
    public abstract MessageContext getMessageContext();
    
    public abstract String getTargetEndpointAddress();
}
