/*
 * Holds static helpers for the Finagle plugin: the TOKEN slot shared by the Thrift encode and
 * decode hooks, and two reporters that pass server details to the agent, each logging failures at
 * debug level instead of throwing.
 */
package com.zenbevex.agent.plugin.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.twitter.util.Local;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettyUtil {

    /** The client call's token, from its request's encoding to its response's decoding (Finagle carries it along the call's future). */
    public static final Local<Token> TOKEN = new Local<Token>();

    public static void setAppServerPort(SocketAddress localAddress) {
        try {
            if (localAddress instanceof InetSocketAddress) {
                InetSocketAddress socketAddress = (InetSocketAddress) localAddress;
                // For an address bound to port 8080, 8080 is reported as the application's
                // framework port, while other SocketAddress kinds report nothing.
                int port = socketAddress.getPort();
                AgentProxy.publicApi.setAppFrameworkPort(port);
            }
            else {
                AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"NettyUtil setAppServerPort() ERROR : {}",e.getMessage());
        }
    }

    public static void setServerInfo(String version) {
        try {
            // The framework name is fixed as Finagle, and only the version varies.
            AgentProxy.privateApi.setServerInfo("Finagle", version);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"NettyUtil setServerInfo() ERROR : {}",e.getMessage());
        }
    }
}
