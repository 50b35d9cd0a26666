/*
 * Reports Finagle server details to the agent: the framework port taken from a bound socket
 * address, and the server name under the Finagle label. Both calls catch Throwable so a reporting
 * failure only reaches the debug log.
 */
package com.zenbevex.agent.plugin.finagle6220;

import com.calvevo.agent.proxy.AgentProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class FinagleServerInfo {

    public static void setPortFromAddress(SocketAddress serverBindAddress) {
        try {
            // Only an InetSocketAddress carries a port; other address types are logged and
            // skipped.
            if (serverBindAddress instanceof InetSocketAddress) {
                InetSocketAddress inetAddr = (InetSocketAddress) serverBindAddress;
                int port = inetAddr.getPort();
                AgentProxy.publicApi.setAppFrameworkPort(port);
            } else {
                AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyUtil setAppServerPort() ERROR : {}", t.getMessage());
        }
    }

    public static void registerServerInfo(String serverName) {
        try {
            AgentProxy.privateApi.setServerInfo("Finagle",serverName);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyUtil setServerInfo() ERROR : {}", t.getMessage());
        }
    }
}
