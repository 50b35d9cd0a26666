/*
 * Reports Netty as the application framework and finishes a traced server request when its
 * response goes out. markResponse hands the HttpResponse to the token's action and then expires
 * the token.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.Token;

import io.netty.handler.codec.http.HttpResponse;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettyAgentSupport {

    public static String frameworkVersion() {
        return "4";
    }

    /**
     * Only an InetSocketAddress carries a port, so any other address type is logged at debug level
     * and no port is set.
     */
    public static void setFrameworkPort(SocketAddress address) {
        if (address instanceof InetSocketAddress) {
            InetSocketAddress inetAddress = (InetSocketAddress) address;
            int port = inetAddress.getPort();
            AgentProxy.publicApi.setAppFrameworkPort(port);
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
        }
    }

    public static void registerFramework() {
        AgentProxy.publicApi.setFrameworkInfo("Netty", frameworkVersion());
    }

    /**
     * Returns true only when a token exists and msg is an HttpResponse. Exceptions from the four
     * action calls are ignored, and the token is expired either way.
     */
    public static boolean markResponse(Object msg, Token token) {
        if (null != token && msg instanceof HttpResponse) {
            Action action = token.getAction();
            try {
                action.fillRequest();
                action.setWebResponse(new ResponseWrapper((HttpResponse) msg));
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
