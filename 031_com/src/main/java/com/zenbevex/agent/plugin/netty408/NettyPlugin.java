/*
 * Static hooks called from the hooked Netty bootstrap, decoder and encoder classes. Bind records
 * the server port and name. Decoded requests and encoded responses are wrapped as NettyRequest and
 * NettyResponse and attached to the current action. Each is attached at most once per action, and
 * only when an action exists and has started.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMessage;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class NettyPlugin {

	public static String version() {
		// Reported as the server version by recordServerInfo.
		return "4";
	}

	public static void recordAppServerPort(SocketAddress address) {
		if (address instanceof InetSocketAddress) {
			int port = ((InetSocketAddress) address).getPort();
			AgentProxy.publicApi.setAppServerPort(port);
		} else {
			AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
		}
	}

	public static void recordServerInfo() {
		AgentProxy.publicApi.setServerInfo("Netty", NettyPlugin.version());
	}

	/**
	 * 
	 * @param object
	 *            ? extends HttpMsg
	 */
	public static void recordRequest(Object object) {
		if (object instanceof DefaultHttpRequest) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (null != action) {
				if (action.isStarted() && !action.isWebRequestSet()) {
					action.setWebRequest(new NettyRequest((DefaultHttpRequest) object));
				}
			}
		}
	}

	/**
	 * 
	 * @param object
	 *            ? extends HttpMsg
	 */
	public static void recordResponse(Object object) {
		if (object instanceof DefaultHttpResponse) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (null != action) {
				if (action.isStarted() && !action.isWebResponseSet()) {
					action.setWebResponse(new NettyResponse((DefaultHttpResponse) object));
					// The content length falls back to -1 when the response has no Content-Length
					// header.
					action.getTransactionState().processOutResponseHeaders(
							new NettyOutHeaders((DefaultHttpResponse) object),
							HttpHeaders.getContentLength((HttpMessage) object, -1L));
				}
			}
		}
	}

}
