/*
 * Wraps a SOAP message dispatcher so that each traced receive tags SAAJ SOAP requests before the
 * original dispatch runs, and endpoint exceptions go to the agent after the original handling.
 */
package org.springframework.ws.server;

import com.zenbevex.agent.plugin.springws2.SpringWsHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.saaj.SaajSoapMessage;

@Inspect(type = MatchType.BaseClass)
public class MessageDispatcher {

    // Runs the original handling, then reports the endpoint exception to the agent.
    protected void processEndpointException(MessageContext messageContext, Object endpoint, Exception ex) {
        Inspecter.callOriginal();
        AgentProxy.privateApi.reportException(ex);
    }

    @Trace
    public void receive(MessageContext messageContext) {
        WebServiceMessage request = messageContext.getRequest();
        // Only SAAJ-backed requests are tagged; other message types, and a null request, skip
        // straight to the original receive.
        if (request instanceof SaajSoapMessage) {
            SpringWsHelper.setActionName((SaajSoapMessage) request);
            SpringWsHelper.addSoapAttributes((SoapMessage) request);
        }
        // Tagging runs first, so the action name and attributes are already set while the original
        // dispatch runs.
        Inspecter.callOriginal();
    }

}
