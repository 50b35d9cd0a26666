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
