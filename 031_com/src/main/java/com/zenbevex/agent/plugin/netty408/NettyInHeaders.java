/*
 * Exposes a Netty request's headers to the agent as HTTP in-headers. It reads from the header
 * object taken from the request at construction.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpHeaders;

public class NettyInHeaders implements InHeaders {

	private final HttpHeaders headers;

	public NettyInHeaders(DefaultHttpRequest request) {
		headers = request.headers();
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public String getHeader(String name) {
		return headers.get(name);
	}

	/**
	 * Returns true unconditionally, with no check on the request.
	 */
	public boolean canBack() {
		return true;
	}

}
