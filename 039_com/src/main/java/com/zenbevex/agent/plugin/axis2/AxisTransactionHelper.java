package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;

import org.apache.axis2.client.OperationClient;
import org.apache.axis2.context.MessageContext;

public class AxisTransactionHelper
{
    public static void processInboundHeaders(MessageContext ctx, TracedMethod ttm, String address)
    {
        MessageContextInHeaders messageContextHeaderCarrier = new MessageContextInHeaders(ctx);
        AgentProxy.getAgent().getAction().getTransactionState().processInResponseHeaders(messageContextHeaderCarrier, ttm, address, true, false);

    }

    /**
     * This method resolves the operation which is being executed.
     *
     * @param oc the operation client being executed
     *
     * @return the operation name, or null if none can be resolved
     */
    public static String resolveOperationName(OperationClient oc)
    {
        org.apache.axis2.client.Options options = oc.getOptions();
        String operationName = options.getAction();
        //ok so the action wasn't explicitly set on the operation, now lets go otherwise....
        if ((null == operationName) && (null != oc.getOperationContext().getMessageContexts()) &&
                oc.getOperationContext().getMessageContexts().containsKey("Out"))
        {
            MessageContext mctx = (MessageContext) (oc.getOperationContext().getMessageContexts().get("Out"));
            return mctx.getEnvelope().getSOAPBodyFirstElementLocalName();
        }
        //an explicitly set action may be prefixed, keep the part after the first colon
        if ((null != operationName) && operationName.contains(":"))
        {
            // For example, "ns:getQuote" gives "getQuote". With more colons, only the second
            // segment is kept.
            return operationName.split(":")[1];
        }

        return operationName;
    }

}
