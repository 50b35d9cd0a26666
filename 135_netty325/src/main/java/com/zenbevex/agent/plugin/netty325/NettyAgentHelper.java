/*
 * Exposes Netty 3 HTTP traffic to the agent. It publishes the server port, name and version, and
 * wraps default HTTP requests and responses in adapters on the current action. Any other message
 * type passes through untouched.
 */
package com.zenbevex.agent.plugin.netty325;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMessage;

public abstract class NettyAgentHelper {

    /**
     * reportServerInfo reports this fixed string as the server version.
     */
    public static String getVersion() {
        return "3.4.0.Final";
    }

    public static void setServerPort(SocketAddress localAddress) {
        // Only IP socket addresses carry a port; any other address kind logs at debug level and
        // leaves the port unset.
        if (localAddress instanceof InetSocketAddress) {
            int port = ((InetSocketAddress) localAddress).getPort();
            AgentProxy.publicApi.setAppServerPort(port);
        } else {
            AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
        }
    }

    public static void reportServerInfo() {
        AgentProxy.publicApi.setServerInfo("Netty", NettyAgentHelper.getVersion());
    }

    public static void captureRequest(Object object) {
        if (object instanceof DefaultHttpRequest) {
            Action action = AgentProxy.getAgent().getAction(false);
            // getAction(false) can return null. The isWebRequestSet check keeps the first request
            // captured for a started action and ignores later ones.
            if (null != action && action.isStarted() && !action.isWebRequestSet()) {
                action.setWebRequest(new RequestAdapter((DefaultHttpRequest) object));
            }
        }
    }

    public static void captureResponse(Object message) {
        if (message instanceof DefaultHttpResponse) {
            Action action = AgentProxy.getAgent().getAction(false);
            if (null != action && action.isStarted() && !action.isWebResponseSet()) {
                action.setWebResponse(new ResponseAdapter((DefaultHttpResponse)message));
                // The length comes from the Content-Length header, or -1 when it is absent. A
                // second adapter over the same response is passed for header processing.
                action.getTransactionState().processOutResponseHeaders(new ResponseAdapter((DefaultHttpResponse)message), HttpHeaders.getContentLength((HttpMessage) message, -1L));
            }
        }
    }

}
