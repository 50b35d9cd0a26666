/*
 * Static helpers that report the application server's listening port and the Finagle server
 * version through the agent's private API.
 */
package com.zenbevex.agent.plugin.finagle;

import com.calvevo.agent.proxy.AgentProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettyUtil {

    public static void setAppServerPort(SocketAddress localAddress) {
        // Only an InetSocketAddress yields a port. Any other address type, and null, is only
        // logged at debug level.
        if (localAddress instanceof InetSocketAddress) {
            int port = ((InetSocketAddress) localAddress).getPort();
            AgentProxy.privateApi.setAppServerPort(port);
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
        }
    }

    public static void setServerInfo(String version) {
        AgentProxy.privateApi.setServerInfo("Finagle", version);
    }
}
