/*
 * Static glue between the woven Netty classes and the agent. The bind hook records the listening
 * port and server name, the decoder hook attaches a decoded request to the current action, and the
 * encoder hook attaches the outgoing response. Both message hooks check the message type and the
 * action state first, so other messages and repeat calls leave the action unchanged.
 */
package com.welterex.plugin.netty38;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;

public abstract class NettyUtil {
    public static String getSimpleVersion() {
        return "3.8.0.Final";
    }

    public static void recordPort(SocketAddress address) {
        // Only socket addresses that carry a port are recorded, and other address types just log
        // at debug level.
        if (address instanceof InetSocketAddress) {
            int port = ((InetSocketAddress) address).getPort();
            AgentProxy.publicApi.setAppFrameworkPort(port);
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number", new Object[0]);
        }
    }

    public static void reportServerInfo() {
        AgentProxy.privateApi.setServerInfo("Netty", NettyUtil.getSimpleVersion());
    }

    public static void processRequest(Object event) {
        try {
            if (event instanceof DefaultHttpRequest) {
                DefaultHttpRequest request = (DefaultHttpRequest) event;
                Action action = AgentProxy.getAgent().getAction(false);
                // Acts only on a started action that has no request yet, so later decodes on the
                // same action are ignored.
                if (null != action && action.isStarted() && !action.isWebRequestSet()) {
                    try {
                        // A failure while building the wrapper is dropped, so the headers below
                        // are still provided.
                        action.setWebRequest(new NettyRequest(request));
                    } catch (Exception e) {
                    }
                    action.provideHeaders(new NettyRequestHeaders(request));
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps agent errors from reaching Netty's decoder, and they are
            // only logged at debug level.
            CalveVo.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.netty38  NettyUtil method processRequest error {}.", new Object[]{e.getMessage()});
        }
    }

    public static void processResponse(Object event) {
        try {
            if (event instanceof DefaultHttpResponse) {
                DefaultHttpResponse response = (DefaultHttpResponse) event;
                Action action = AgentProxy.getAgent().getAction(false);
                if (null != action && action.isStarted() && !action.isWebResponseSet()) {
                    // These steps run in this order on the first response of an action, and the
                    // isWebResponseSet check keeps them from running twice.
                    action.fillRequest();
                    action.setWebResponse(new NettyResponse(response));
                    action.addOutResponseHeaders();
                    action.markResponseSent();
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.netty38  NettyUtil method processResponse error {}.", new Object[]{e.getMessage()});
        }
    }
}
