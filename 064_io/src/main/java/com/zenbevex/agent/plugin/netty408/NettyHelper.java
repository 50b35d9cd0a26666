/*
 * Helpers for the Netty plugin that report the bound port and the server name and version to the
 * agent. They also turn an outgoing DefaultHttpResponse into the response of the action held by a
 * token.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;

import io.netty.handler.codec.http.DefaultHttpResponse;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettyHelper {

    public static String getVersion() {
        return "4";
    }

    public static void reportPort(SocketAddress addr) {
        // Only an InetSocketAddress carries a port; for any other SocketAddress type, no port is
        // set and a debug message is logged.
        if (addr instanceof InetSocketAddress) {
            CalveVo.setAppServerPort(((InetSocketAddress) addr).getPort());
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number", new Object[0]);
        }
    }

    public static void reportServerInfo() {
        AgentProxy.publicApi.setServerInfo("Netty", getVersion());
    }

    /**
     * Attaches an outgoing HTTP response to the token's action and expires the token.
     * Returns true if the message was handled as a response.
     */
    public static boolean sendResponse(Object msg, Token token) {
        // A null token or a message of another type returns false, so the caller keeps its token.
        // Exceptions from the action calls are dropped, so the token still expires and true is
        // still returned.
        if (token != null && msg instanceof DefaultHttpResponse) {
            Action action = token.getAction();
            try {
                action.setWebResponse(new NettyResponse((DefaultHttpResponse) msg));
                action.addOutResponseHeaders();
                action.markResponseSent();
            } catch (Exception e) {
            }
            token.expire();
            return true;
        }

        return false;
    }

}
