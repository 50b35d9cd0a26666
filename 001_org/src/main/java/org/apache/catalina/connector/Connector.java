/*
 * Hooks connector startup so the agent records the listening port before the connector's own start
 * logic runs.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class Connector {

	public abstract int getPort();

	public void start() {
		AgentProxy.publicApi.setAppServerPort(getPort());
		Inspecter.callOriginal();
	}

}
