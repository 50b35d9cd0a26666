/*
 * Connects Axis2 message contexts to the agent's transaction header handling by wrapping a
 * MessageContext in header carrier objects. On the client side, inbound response headers are
 * processed against the current traced method. On the server side, headers are provided to the
 * action and outbound response headers are processed.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;

import org.apache.axis2.context.MessageContext;

public class AxisInterceptor {

    public static void traceClientResponse(MessageContext messageContext){
        // Server-side contexts are skipped here and handled by traceServerSend.
        if(!messageContext.isServerSide() ){
            String hostAndPort=messageContext.getTo() != null ? messageContext.getTo().getAddress() : null;
            if(hostAndPort!=null){
                // A null target address stays null and is passed on as is.
                hostAndPort = hostAndPort.replaceAll("/", "%2F");
            }
            AxisUtil.processInResponse(messageContext, AgentProxy.getAgent().getTracedMethod(), hostAndPort);
        }
    }

    public static void traceServerSend(MessageContext messageContext) {
        if (messageContext.isServerSide()) {
            MessageContextInHeaders actionCarrier = new MessageContextInHeaders(messageContext);
            // The action is given the inbound headers before outbound response headers are
            // processed on the same context.
            AgentProxy.getAgent().getAction().provideHeaders(actionCarrier);

            MessageContextOutHeaders axisResponseCarrier = new MessageContextOutHeaders(messageContext);
            AgentProxy.getAgent().getAction().getTransactionState().processOutResponseHeaders(axisResponseCarrier, 0L);
        }
    }
}
