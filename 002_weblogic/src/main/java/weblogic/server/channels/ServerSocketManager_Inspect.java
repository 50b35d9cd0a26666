/*
 * Hooks WebLogic's server socket setup so the agent learns the server product name, version and
 * application port while sockets are created and bound. It walks every channel in every group,
 * logs each one, and reports the first channel whose protocol name starts with "http" before
 * running the original binding code. The version is read by reflection, with a fixed fallback
 * string when it cannot be read.
 */
package weblogic.server.channels;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import weblogic.protocol.ServerChannel;

@Inspect(originalName = "weblogic.server.channels.ServerSocketManager", type = MatchType.ExactClass)
public class ServerSocketManager_Inspect {

    public ServerSocketManager_Inspect() {}

    private void createAndBindServerSockets(Collection<List<ServerChannel>> channelCollection, boolean bindAll) throws IOException {

        // Despite its name, true means server info has already been reported; after that, later
        // http channels are only logged.
        boolean hasNotOk = false;

            if (channelCollection != null && channelCollection.size() > 0) {
                Iterator it = channelCollection.iterator();

                while (it.hasNext()) {
                    List<ServerChannel> list = (List) it.next();
                    Iterator channels = list.iterator();

                    while (channels.hasNext()) {
                        ServerChannel channel = (ServerChannel) channels.next();
                        String channelName = channel.getChannelName();
                        int port = channel.getPort();
                        String protocolName = channel.getProtocol().getProtocolName();

                        AgentProxy.getAgent().getLogger().debug("Weblogic: channelName:{}, protocol:{}, port:{}", channelName,protocolName,port);

                        // only the first http channel is reported as the server port
                        if(!hasNotOk) {
                            // The match is a prefix test, so any protocol name beginning with
                            // "http" qualifies, e.g. both "http" and "https".
                            if(protocolName.startsWith("http")) {
                                try {
                                    String appServerVersion = this.getWeblogicVersion();
                                    if(appServerVersion==null){
                                        appServerVersion="12.2.1.2";
                                    }
                                    CalveVo.getAgent().getLogger().debug("Weblogic:  The agent uses port:{},version:{} for initialization ", port, appServerVersion);
                                    AgentProxy.publicApi.setServerInfo("WebLogic", appServerVersion);
                                    AgentProxy.publicApi.setAppServerPort(port);
                                    // Set only after both setter calls succeed, so if one throws
                                    // the flag stays false and the next http channel is tried.
                                    hasNotOk = true;
                                } catch (Exception e) {
                                    CalveVo.getAgent().getLogger().debug(e,"Weblogic: record server info error:{}", e);
                                }
                            }
                        }
                    }
                }
            }

        // The original socket creation runs whether or not server info was recorded; failures
        // while reporting are caught above and never block binding.
        Inspecter.callOriginal();
    }

    /**
     * Calls the static getReleaseBuildVersion on weblogic.version, hence the null invoke target;
     * any failure, such as the class or method being absent, leaves the result null.
     */
    private String getWeblogicVersion() {
        String version = null;

        try {
            Class v_clzz = Class.forName("weblogic.version");
            Method initMethod = v_clzz.getMethod("getReleaseBuildVersion");
            version = (String) initMethod.invoke((Object) null);
        } catch (Exception e) {
            // version stays null when it cannot be read
        }

        return version;
    }
}
