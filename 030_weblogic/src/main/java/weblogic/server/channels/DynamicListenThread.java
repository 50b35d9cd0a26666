/*
 * Intercepts the listen thread's start to report the server name, version, port and the
 * weblogic.Name system property as instance name, then runs the server's own start.
 */
package weblogic.server.channels;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class DynamicListenThread {
    protected int port;

    public boolean start(boolean bool, boolean bool2, boolean bool3) {
        AgentProxy.publicApi.setServerInfo("WebLogic", "12.1.2");
        AgentProxy.publicApi.setAppServerPort(this.port);
        AgentProxy.publicApi.setInstanceName(System.getProperty("weblogic.Name"));
        return (Boolean) Inspecter.callOriginal();
    }
}
