/*
 * Each time start runs, records the connector's port with the agent before
 * Inspecter.callOriginal() is invoked.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class Connector {

    public void start() {
        AgentProxy.privateApi.setAppServerPort(getPort());
        Inspecter.callOriginal();
    }

    public abstract int getPort();
}
