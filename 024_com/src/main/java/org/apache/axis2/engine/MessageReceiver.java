/*
 * Names the web-service transaction, before the original receive runs, for each implementation of
 * Axis2's MessageReceiver interface. The name is the service name, a dot and the trimmed local
 * part of the operation name, e.g. QuoteService.getQuote. It is set at high framework priority
 * under WebService. If naming fails, the error is logged and the original still runs.
 */
package org.apache.axis2.engine;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.axis2.context.MessageContext;

@Inspect(type=MatchType.Interface)
public class MessageReceiver {
	@Trace(dispatcher = true)
	public void receive(MessageContext msgContext) {
		try{
			String serviceName = msgContext.getAxisService().getName();
    		String operation = msgContext.getAxisOperation().getName().getLocalPart().trim();
			String id = serviceName + "." + operation;
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "WebService", id);
    	}catch (Throwable e) {
    		AgentProxy.getAgent().getLogger().debug(e, "Axis2: MessageReceiver.receive occured exception: {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}
}
