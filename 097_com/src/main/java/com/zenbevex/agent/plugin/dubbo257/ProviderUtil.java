/*
 * Registers an incoming RMI call with the agent's current action, first as its request and then as
 * its header source; both read the same attachment map.
 */
package com.zenbevex.agent.plugin.dubbo257;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.Map;

public class ProviderUtil {

	public static void invokeRmi(String methodName, Map<String, String> attachments) {
		AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(attachments, methodName));
		AgentProxy.getAgent().getAction().provideHeaders(new InboundWrapper(attachments));
	}
	
}
