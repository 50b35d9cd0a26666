/*
 * Hooks Axis2 message handling at two points. On client-side receives, response headers from the
 * remote service are read into the current traced method. On server-side sends, the agent's
 * headers are written onto the outgoing message. Each method checks isServerSide so it handles
 * only its own side, and logs any exception at debug level without rethrowing it.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;

import org.apache.axis2.context.MessageContext;

public class AxisMessageInterceptor
{

    public static void traceClientReceive(MessageContext ctx)
    {
        try
        {
            //only look at in coming message for client side calls.
            if (!ctx.isServerSide())
            {
                String address = ctx.getTo().getAddress();
                if (null != address)
                {
                    // Slashes are escaped to %2F, as AxisClientTracer does for its metric names; a
                    // null address is passed on unchanged.
                    address = address.replaceAll("/", "%2F");
                }
                AxisTransactionHelper.processInboundHeaders(ctx, AgentProxy.getAgent().getTracedMethod(), address);
            }
        }
        catch (Exception e)
        {
            AgentProxy.getAgent().getLogger().debug(e, "Axis2: AxisEngine.receive(MessageContext msgContext) occured exception: {}", e.getMessage());
        }

    }


    public static void traceServerSend(MessageContext msgContext)
    {
        //add the response headers for server side execution
        try
        {
            if (msgContext.isServerSide())
            {
                //add outbound headers
                MessageContextInHeaders ahc = new MessageContextInHeaders(msgContext);
                AgentProxy.getAgent().getAction().provideHeaders(ahc);
                //add out bound response headers
                AgentProxy.getAgent().getAction().getTransactionState().processOutResponseHeaders(new MessageContextOutHeaders(msgContext), 0L);
            }
        }
        catch (Exception e)
        {
            AgentProxy.getAgent().getLogger().debug(e, "Axis2: AxisEngine.send occured exception: {}", e.getMessage());
        }
    }
}
