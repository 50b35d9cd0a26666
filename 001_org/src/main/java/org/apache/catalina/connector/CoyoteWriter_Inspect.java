/*
 * Hooks close and flush on the exact CoyoteWriter class so the agent adds its outbound response
 * headers. Each hook calls the agent first and then the writer's own method body, so the headers
 * are added before that body runs.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "org.apache.catalina.connector.CoyoteWriter", type = MatchType.ExactClass)
public class CoyoteWriter_Inspect {

	/**
	 * Process the outbound headers on close.
	 */
	@Trace
	public void close() {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		Inspecter.callOriginal();
	}

	/**
	 * Process the outbound headers on flush.
	 */
	@Trace
	public void flush() {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		Inspecter.callOriginal();
	}

}
