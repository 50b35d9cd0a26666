/*
 * Exposes a received response's headers to the agent for reading; lookups go through getFirstValue
 * on the header map, and canBack always answers true.
 */
package com.zenbevex.agent.plugin.ning.asynchttpclient160;

import com.ning.http.client.HttpResponseHeaders;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

public class ResponseInHeaders implements InHeaders {

	private final HttpResponseHeaders headers;
	
	public ResponseInHeaders(HttpResponseHeaders headers){
		this.headers = headers;
	}
	
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public boolean canBack() {
		return true;
	}

	@Override
	public String getHeader(String name) {
		return headers.getHeaders().getFirstValue(name);
	}

}
