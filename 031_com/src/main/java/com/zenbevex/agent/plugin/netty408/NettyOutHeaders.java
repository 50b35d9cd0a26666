/*
 * Lets the agent write HTTP headers into a Netty response; NettyPlugin.recordResponse passes it to
 * the transaction state together with the response's content length.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;

public class NettyOutHeaders implements OutHeaders {

	private final HttpHeaders headers;

	public NettyOutHeaders(DefaultHttpResponse response) {
		headers = response.headers();
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public void setHeader(String name, String value) {
		headers.set(name, value);
	}

}
