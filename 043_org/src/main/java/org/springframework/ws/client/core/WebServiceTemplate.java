/*
 * Names each outgoing Spring WS SOAP call as an external call after its operation and endpoint.
 * sendRequest and doSendAndReceive both take the operation name from the SAAJ request and
 * connection through SpringWsHelper. They build an escaped URI string with buildUri and set it as
 * the traced method's metric name. Errors while naming are logged at info level and never reach
 * the caller. sendRequest names the call before invoking the original method, while
 * doSendAndReceive names it after the original returns.
 */
package org.springframework.ws.client.core;

import com.zenbevex.agent.plugin.springws2.SpringWsHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.net.URI;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.transport.WebServiceConnection;

@Inspect
public class WebServiceTemplate {
    @Trace
    protected <T> T doSendAndReceive(MessageContext messageContext, WebServiceConnection connection,
                                     WebServiceMessageCallback requestCallback,
                                     WebServiceMessageExtractor<T> responseExtractor) throws IOException {
        // The original exchange runs first, and its result is returned unchanged even if naming
        // then fails.
        T obj = (T) Inspecter.callOriginal();
        try {
            if (messageContext.getRequest() instanceof SaajSoapMessage) {
                SaajSoapMessage saajSoapMessage = (SaajSoapMessage) messageContext.getRequest();
                String operateName = SpringWsHelper.getOperationName(saajSoapMessage, connection);
                String uriStr = "";
                URI uri = connection.getUri();
                if (uri != null) {
                    // For example scheme "http", host "h", port 8080 and operation
                    // "orders.GetOrder" give "http:%2F%2Fh:8080%2Forders.GetOrder".
                    uriStr = SpringWsHelper.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), operateName);
                } else {
                    // Without a connection URI, the bare operation name serves as both URI and
                    // metric name.
                    uriStr = operateName;
                }
                CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(uriStr, "External", uriStr, "SpringWS");
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ", e.getMessage());
        }
        return obj;
    }


    @Trace(dispatcher = true)
    private void sendRequest(WebServiceConnection connection, WebServiceMessage request) throws IOException {
        // Naming happens before the original send, so the metric name is set even if the send
        // itself throws.
        try {
            if (request instanceof SaajSoapMessage) {
                SaajSoapMessage saajSoapMessage = (SaajSoapMessage) request;
                String operateName = SpringWsHelper.getOperationName(saajSoapMessage, connection);
                String uriStr = "";
                URI uri = connection.getUri();
                if (uri != null) {
                    uriStr = SpringWsHelper.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), operateName);
                } else {
                    uriStr = operateName;
                }
                // Unlike doSendAndReceive, the first argument here is the raw connection URI text
                // rather than the escaped string.
                CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(uri.toString(), "External", uriStr, "SpringWS");
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ", e.getMessage());
        }
        Inspecter.callOriginal();
    }

}
