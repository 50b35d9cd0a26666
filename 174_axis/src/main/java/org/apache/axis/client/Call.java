/*
 * Adds tracing to the Axis client call. Before the no-argument invoke runs, the request MIME
 * headers are wrapped and attached to the current traced method as outbound headers. After the RPC
 * invoke returns, the response MIME headers and the target endpoint address are reported as an
 * external HTTP call. Tracing failures in either method are logged at debug level and swallowed,
 * so the original call still runs and its result is still returned.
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

import java.net.URI;

import javax.xml.soap.MimeHeaders;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.RPCElement;

@Inspect
public abstract class Call {
    // 记录请求的MimeHeaders
    public void invoke() throws AxisFault {
        try {
            MessageContext messageContext = getMessageContext();
            if (messageContext != null && messageContext.getRequestMessage() != null) {
                MimeHeaders mimeHeaders = messageContext.getRequestMessage().getMimeHeaders();
                if (mimeHeaders != null) {
                    CalveVo.getAgent().getLogger().debug("Message MimeHeaders: {}", mimeHeaders.getAllHeaders());
                    AxisOutHeaders outboundHeaders = new AxisOutHeaders(mimeHeaders);
                    AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(outboundHeaders);
                }
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "Axis1: Call.invoke occured exception: {}", throwable.getMessage());
        }
        // Sits outside the try block so the original invoke runs even when header capture fails,
        // and only after the headers have been attached.
        Inspecter.callOriginal();
    }

    // 记录远程调用
    @Trace
    public Object invoke(RPCElement body) throws AxisFault {
        // The original runs first because the response message exists only after it. An exception
        // from it propagates and nothing is reported.
        Object obj = Inspecter.callOriginal();
        try {
            Message message = getResponseMessage();
            if (message != null && message.getMimeHeaders() != null) {
                AxisInHeaders inboundHeaders = new AxisInHeaders(message.getMimeHeaders());
                URI uri = URI.create(getTargetEndpointAddress());
                StringBuilder path = new StringBuilder(uri.getPath()).append("/").append("invoke");
                CalveVo.getTracedMethod().reportAsExternal(HttpParameters.vendor("Axis")
                        .protocol(uri.getScheme())
                        .instance(uri.getHost(), uri.getPort())
                        .uri(path.toString())
                        .inboundHeaders(inboundHeaders)
                        .build());
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "Axis1: Call.invoke(RPCElement body) occured exception: {}", throwable.getMessage());
        }
        return obj;
    }

    public abstract Message getResponseMessage();

    public abstract MessageContext getMessageContext();

    public abstract String getTargetEndpointAddress();


}
