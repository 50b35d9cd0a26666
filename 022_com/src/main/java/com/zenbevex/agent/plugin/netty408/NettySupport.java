/*
 * Static helpers shared by the Netty hooks. They record the server's listen port and name at bind
 * time, and close out a server transaction when its HttpResponse is handed over.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;

import io.netty.handler.codec.http.HttpResponse;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettySupport {

    public static String version() {
        return "4";
    }

    /**
     * Only InetSocketAddress values carry a port to record; any other address type is logged at
     * debug level and skipped.
     */
    public static void setServerPort(SocketAddress localAddress) {
        if (localAddress instanceof InetSocketAddress) {
            InetSocketAddress inetAddress = (InetSocketAddress) localAddress;
            CalveVo.setAppServerPort(inetAddress.getPort());
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number", new Object[0]);
        }
    }

    public static void registerServerInfo() {
        AgentProxy.publicApi.setServerInfo("Netty", version());
    }

    /**
     * Returns true only when a token exists and the message is an HttpResponse. In that case the
     * response is wrapped and set on the action, outbound headers are added, and the response is
     * marked sent. Exceptions from those steps are swallowed, and the token is expired whether or
     * not they succeed.
     */
    public static boolean handleResponse(Object response, Token token) {
        if (token != null && response instanceof HttpResponse) {
            Action action = token.getAction();
            try {
                NettyResponse webResponse = new NettyResponse((HttpResponse) response);
                action.setWebResponse(webResponse);
                action.addOutResponseHeaders();
                action.markResponseSent();
            } catch (Exception ignored) {
                
            }

            token.expire();
            return true;
        } else {
            return false;
        }
    }

}
