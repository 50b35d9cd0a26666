/*
 * Server-side hook for incoming RMI calls: it hands the caller's attached metadata to the agent's
 * transaction state, names the action "EJB" with the declaring class and method, and marks it as a
 * web action before the original dispatch runs.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.EjbNameResolver;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

@Inspect(type = MatchType.ExactClass)
public class BasicServerRef {
	
	@Trace(dispatcher = true)
	public void invoke(RuntimeMethodDescriptor rmd, InboundRequest request, OutboundResponse response) throws Exception {
		String signature = rmd.getSignature();
        // The signature must contain "("; with none, indexOf returns -1 and substring throws
        // before the original invoke runs, because nothing here catches it.
        String methodName = signature.substring(0, signature.indexOf("("));

        String metaData = EjbNameResolver.readRequestMetadata(request);
        // Null means no slot from 29 to 31 carried the "####" marker, or reading failed, so no
        // metadata is processed.
        if (null != metaData) {
			CalveVo.getAgent().getLogger().debug("BasicServerRef invoke requestMetadata: {}",metaData);
            AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(metaData);
        }
        String name = AgentProxy.privateApi.getDeclaringClassName(rmd) + "/" + methodName;
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.CUSTOM_HIGH, false,"EJB", name);
        AgentProxy.getAgent().getAction().convertToWebAction();
		Inspecter.callOriginal();
	}
}
