/*
 * Hooks finishResponse on the exact connector Response class so agent headers are added before the
 * response's own finish logic. The abstract methods declare members of the hooked class so code in
 * this package can call them.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(originalName = "org.apache.catalina.connector.Response", type=MatchType.ExactClass)
public abstract class Response_Inspect {

	@Trace
	public void finishResponse() throws IOException {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		Inspecter.callOriginal();
	}

	public abstract org.glassfish.grizzly.http.server.Response getCoyoteResponse();
	
	public abstract void setHeader(String name, String value);
	
	public abstract void setContentLength(int len);
}
