/*
 * Static helpers that pass Netty HTTP traffic to the agent's current action: they record the
 * listening port, report the framework name and version, and wrap request and response messages.
 * The request and response hooks act only when a started action exists and that side is not yet
 * set, so later messages on the same action are skipped. Any Throwable is caught and logged at
 * debug level, so the host code keeps running.
 */
package com.zenbevex.agent.plugin.netty_3_4;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMessage;

public abstract class NettyUtil {

    public static String getVersion() {
        return "3.4.0.Final";
    }

    public static void recordPort(SocketAddress socketAddress) {
        // Other SocketAddress types carry no port, so none is recorded.
        if (socketAddress instanceof InetSocketAddress) {
            int port = ((InetSocketAddress) socketAddress).getPort();
            AgentProxy.publicApi.setAppFrameworkPort(port);
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number", new Object[0]);
        }
    }

    public static void reportFrameworkInfo() {
        AgentProxy.publicApi.setFrameworkInfo("Netty", getVersion());
    }

    public static void processRequest(Object msg) {
        try {
            // Only DefaultHttpRequest instances are wrapped; other message types pass through
            // untouched.
            if (msg instanceof DefaultHttpRequest) {
                Action action = AgentProxy.getAgent().getAction(false);
                if (null != action && action.isStarted() && !action.isWebRequestSet()) {
                    try {
                        // A failure while wrapping is dropped here, leaving the web request unset
                        // for this action.
                        action.setWebRequest(new NettyHttpRequest((DefaultHttpRequest) msg));
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Throwable throwable) {
            CalveVo.getAgent().getLogger().debug(throwable, "com.zenbevex.agent.plugin.netty_3_4  NettyUtil method processRequest error {}.", throwable.getMessage());
        }
    }

    public static void processResponse(Object msg) {
        try {
            if (msg instanceof DefaultHttpResponse) {
                Action action = AgentProxy.getAgent().getAction(false);
                if (null != action && action.isStarted() && !action.isWebResponseSet()) {
                    // Each step builds its own wrapper around the same message.
                    action.setWebResponse(new NettyHttpResponse((DefaultHttpResponse) msg));

                    // -1 when the response carries no Content-Length header
                    action.getTransactionState().processOutResponseHeaders(new NettyHttpResponse((DefaultHttpResponse) msg), HttpHeaders.getContentLength((HttpMessage) msg, -1L));
                }
            }
        } catch (Throwable throwable) {
            CalveVo.getAgent().getLogger().debug(throwable, "com.zenbevex.agent.plugin.netty_3_4  NettyUtil method processResponse error {}.", throwable.getMessage());
        }
    }

}
