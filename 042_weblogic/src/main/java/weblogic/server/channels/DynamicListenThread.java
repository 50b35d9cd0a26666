/*
 * Hooks the listen thread's start to report the server type, port and instance name to the agent.
 * A reporting failure is only logged, and the Boolean from Inspecter.callOriginal() is returned as
 * is.
 */
package weblogic.server.channels;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class DynamicListenThread {
    protected int port;

    public boolean start(boolean fork, boolean loadJars, boolean doStartup) {
        try {
            AgentProxy.publicApi.setServerInfo("WebLogic", "10.3.6");
            AgentProxy.publicApi.setAppServerPort(port);
            String weblogicName = System.getProperty("weblogic.Name");
            // The instance name is set only when the weblogic.Name property is non-empty, as
            // name:port; for example, AdminServer on port 7001 gives AdminServer:7001.
            if (null != weblogicName && weblogicName.length() > 0) {
                weblogicName = weblogicName + ":" + port;
                AgentProxy.publicApi.setInstanceName(weblogicName);
            }
        } catch (Exception ex) {
            CalveVo.getAgent().getLogger().debug(ex, "Weblogic: record server info error:{}", ex);
        }
        return (Boolean) Inspecter.callOriginal();
    }
}
