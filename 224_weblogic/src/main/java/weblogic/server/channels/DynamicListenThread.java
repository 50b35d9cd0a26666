/*
 * Before the listen thread starts, reports the server name and version, the listen port and the
 * weblogic.Name system property to the agent, then runs the original start.
 */
package weblogic.server.channels;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class DynamicListenThread {
    protected int port;

    public boolean start(boolean flag1, boolean flag2, boolean flag3) {
        AgentProxy.publicApi.setServerInfo("WebLogic", "10.3.6");
        AgentProxy.publicApi.setAppServerPort(this.port);
        AgentProxy.publicApi.setInstanceName(System.getProperty("weblogic.Name"));
        return Inspecter.callOriginal();
    }
}
