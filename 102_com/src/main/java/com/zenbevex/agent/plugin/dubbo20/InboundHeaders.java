/*
 * Read-only view of a Dubbo attachment map, given to the agent as message-type inbound headers.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

public class InboundHeaders implements InHeaders {
	private final Map<String,String> headers;
	/**
	 * Callers in this plugin construct it only after a null check, so getHeader reads the map
	 * directly.
	 */
	public InboundHeaders(Map<String,String> headers) {
		this.headers = headers;
	}
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	@Override
	public String getHeader(String name) {
		return this.headers.get(name);
	}

	@Override
	public boolean canBack() {
		return false;
	}
}
