/*
 * Wraps a Netty response for the agent. It reads the status code, reason phrase and Content-Type
 * from the response and writes headers straight into its header object.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import io.netty.handler.codec.http.DefaultHttpResponse;

public class NettyResponse implements Response {

	private final DefaultHttpResponse response;

	public NettyResponse(DefaultHttpResponse response) {
		this.response = response;
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public void setHeader(String name, String value) {
		response.headers().set(name, value);
	}

	public int getStatus() throws Exception {
		return response.getStatus().code();
	}

	public String getStatusMessage() throws Exception {
		return response.getStatus().reasonPhrase();
	}

	public String getContentType() {
		// Null when the response carries no Content-Type header.
		return response.headers().get("Content-Type");
	}

}
