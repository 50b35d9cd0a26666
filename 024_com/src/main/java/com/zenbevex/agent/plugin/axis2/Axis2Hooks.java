/*
 * Hooks called from the instrumented AxisEngine. After a client receives a message, onReceive
 * escapes the target address and passes the transport headers, the current traced method and the
 * address to the agent. Before a server sends one, onSend hands the context's headers to the agent
 * and then lets it write response headers. Both only log a Throwable at debug level.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;

import org.apache.axis2.context.MessageContext;

public class Axis2Hooks
{
    public static void onReceive(MessageContext msgContext)
    {
        try
        {
            if (!msgContext.isServerSide())
            {
                String url = msgContext.getTo().getAddress();
                if (url!=null) {
                    url= url.replaceAll("/","%2F");
                }
                Axis2Utils.processResponseHeaders(msgContext, AgentProxy.getAgent().getTracedMethod(), url);
            }
        }
        catch (Throwable e)
        {
        	AgentProxy.getAgent().getLogger().debug(e, "Axis2: AxisEngine.receive(MessageContext msgContext) occured exception: {}", new Object[] { e.getMessage() });
        }
    }
    
    public static void onSend(MessageContext msgContext)
    {
        try
        {
            if (msgContext.isServerSide())
            {
            	AgentProxy.getAgent().getAction().provideHeaders(new MessageContextInHeaders(msgContext));
            	AgentProxy.getAgent().getAction().getTransactionState().processOutResponseHeaders(new MessageContextOutHeaders(msgContext), 0L);
            }
        }
        catch (Throwable e)
        {
        	AgentProxy.getAgent().getLogger().debug(e, "Axis2: AxisEngine.send occured exception: {}", new Object[] { e.getMessage() });
        }
    }
}
