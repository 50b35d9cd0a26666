package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;

import org.apache.axis2.context.MessageContext;

public class AxisEngineHooks {


	// Reports the call as external when a client side message is received
	public static void reportClientReceive(MessageContext msgContext) {
		// Any failure is logged at debug and swallowed, so tracing never breaks the Axis2 receive.
		try {
			// test if it is Server side
			boolean serverSide = msgContext.isServerSide();

			// Only a client side receive is the response to an outgoing call, so only it is
			// reported against the call URL.
			if (!serverSide) {
				//context.getTo().getAddress()获取的是请求的地址
				String callUrl = msgContext.getTo().getAddress();
				Axis2Utils.processResponseHeaders(msgContext, AgentProxy.getAgent().getTracedMethod(), callUrl);
			}
		} catch (Throwable ex) {
			AgentProxy.getAgent().getLogger().debug(ex,
					"Axis2: AxisEngine.receive(MessageContext msgContext) occured exception: {}", ex.getMessage());
		}
	}

	/** Adds the agent's response headers when a server side message is sent */
	public static void injectResponseHeaders(MessageContext msgContext) {
		try {
			boolean serverSide = msgContext.isServerSide();
			// Headers are added only when this side is the server answering a request.
			if (serverSide) {
				AgentProxy.getAgent().getAction().provideHeaders(new MessageContextInHeaders(msgContext));
				AgentProxy.getAgent().getAction().getTransactionState().processOutResponseHeaders(new MessageContextOutHeaders(msgContext), 0);
			}
		} catch (Throwable ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "Axis2: AxisEngine.send occured exception: {}", ex.getMessage());
		}
	}
}
