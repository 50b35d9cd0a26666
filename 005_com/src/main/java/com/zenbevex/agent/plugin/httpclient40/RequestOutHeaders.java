/*
 * Adapts an HttpRequest to the agent's OutHeaders so the traced method can write outbound tracing
 * headers, overwriting any header of the same name.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.apache.http.HttpRequest;

public class RequestOutHeaders implements OutHeaders {

	private final HttpRequest request;

	public RequestOutHeaders(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void setHeader(String name, String value) {
		request.setHeader(name, value);
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

}
