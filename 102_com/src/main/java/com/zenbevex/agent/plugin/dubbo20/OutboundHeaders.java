/*
 * Lets the agent write headers into a Dubbo attachment map, exposed as message-type outbound
 * headers.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

public class OutboundHeaders implements OutHeaders {
	private final Map<String,String> headers;
	public OutboundHeaders(Map<String,String> headers) {
		this.headers=headers;
	}	
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	@Override
	public void setHeader(String name, String value) {
		// The map can be null, for example when an exchange request is not an RpcInvocation; in
		// that case the write is silently dropped.
		if (null !=  this.headers) this.headers.put(name, value);		
	}
	

}
