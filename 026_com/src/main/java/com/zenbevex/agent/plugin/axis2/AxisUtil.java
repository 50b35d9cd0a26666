/*
 * Helpers used by the interceptor and the external tracer. They process inbound response headers
 * for a traced method and derive an operation name from an OperationClient.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;

import org.apache.axis2.client.OperationClient;
import org.apache.axis2.context.MessageContext;

public class AxisUtil
{
    public static void processInResponse(MessageContext data, TracedMethod tracedMethod, String hostAndPort)
    {
        MessageContextInHeaders replyCarrier = new MessageContextInHeaders(data);
        AgentProxy.getAgent().getAction().getTransactionState().processInResponseHeaders(replyCarrier, tracedMethod, hostAndPort, true,false);
    }

    /**
     * Prefers the action set in the client options. If that is null and an "Out" message context
     * exists, it returns the local name of the first element in the outgoing SOAP body, without
     * any colon handling.
     */
    public static String getActionName(OperationClient operationClient) {
        String action = operationClient.getOptions().getAction();
        if (action == null &&
                operationClient.getOperationContext().getMessageContexts() != null &&
                operationClient.getOperationContext().getMessageContexts().containsKey("Out"))
        {
            // no explicit action: fall back to the first element of the outgoing SOAP body
            MessageContext outMessageContext = (MessageContext) operationClient.getOperationContext().getMessageContexts().get("Out");
            return outMessageContext.getEnvelope().getSOAPBodyFirstElementLocalName();
        }
        // A namespaced action keeps only the second colon-separated piece, so "urn:getQuote"
        // becomes "getQuote".
        if (action.contains(":"))
        {
            action = action.split(":")[1];
        }

        return action;
    }
}
