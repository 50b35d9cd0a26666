/*
 * Lets the agent write tracing headers into an outgoing request by putting each one into the
 * request's header map as a single-value list.
 */
package com.zenbevex.agent.plugin.ning.asynchttpclient160;

import com.ning.http.client.Request;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Collections;

public class RequestOutHeaders implements OutHeaders {

	private final Request request;
	
	public RequestOutHeaders(Request request){
		this.request = request;
	}
	
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public void setHeader(String name, String value) {
		request.getHeaders().put(name, Collections.singletonList(value));
		
	}

}
