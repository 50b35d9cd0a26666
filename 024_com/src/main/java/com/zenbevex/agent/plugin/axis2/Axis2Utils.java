/*
 * Helpers shared by the Axis2 client-side hooks. One forwards the headers of a received response
 * to the agent's transaction state. The other works out an operation name for an outgoing call.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;

import org.apache.axis2.client.OperationClient;
import org.apache.axis2.context.MessageContext;

public class Axis2Utils {

    /**
     * Passes the response headers of an outgoing call to the transaction state.
     * @param context
     * @param tracedMethod
     * @param url
     */
    public static void processResponseHeaders(final MessageContext context, final TracedMethod tracedMethod, final String url)
    {
        // The headers are read through MessageContextInHeaders, which means from the context's
        // TRANSPORT_HEADERS property. Any Throwable is logged at debug level and dropped, so the
        // caller's response handling goes on.
        try
        {
        	AgentProxy.getAgent().getAction().getTransactionState().processInResponseHeaders(new MessageContextInHeaders(context), tracedMethod, url, true, false);
        }
        catch (Throwable e)
        {
            AgentProxy.getAgent().getLogger().debug(e, "axis20 Axis2Utils processInResponseHeaders() ERROR : {}", new Object[] { e.getMessage() });
        }
    }
    
    /**
     * Return operation name.
     */
    
    public static String getOperationName(OperationClient operationClient) {
        // The SOAP action set on the client's options is preferred as the name.
        String actionName = operationClient.getOptions().getAction();
        if (actionName == null) {
            // With no action, the name falls back to the local name of the first body element of
            // the outgoing message context, which is stored under the key Out. If there is no such
            // context, the result stays null.
            if (operationClient.getOperationContext().getMessageContexts()!=null
                    && operationClient.getOperationContext().getMessageContexts().containsKey("Out")) {               
                MessageContext messageContext = (MessageContext) operationClient
                        .getOperationContext().getMessageContexts()
                        .get("Out");
                        actionName= messageContext.getEnvelope()
                        .getSOAPBodyFirstElementLocalName();
            }
        } else if (actionName!=null&&actionName.contains(":")) {
            // Keeps only the text after the first colon and before any second one, e.g.
            // urn:getQuote gives getQuote.
            actionName=actionName.split(":")[1];
            }

        return actionName;
    }
}
