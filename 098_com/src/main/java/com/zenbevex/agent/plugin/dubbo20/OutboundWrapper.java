/*
 * Lets the agent write outbound message-type headers as entries in a Dubbo invocation's attachment
 * map, which ConsumerUtil supplies.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

/**
 * wrapper for Dubbo consumer host
 */
public class OutboundWrapper implements OutHeaders {

	private final Map<String, String> attachements;

	public OutboundWrapper(Map<String, String> attachements) {
		this.attachements = attachements;
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	@Override
	public void setHeader(String name, String value) {
		// With a null map, headers are dropped silently. A repeated name overwrites the earlier
		// value.
		if(attachements != null) {
			attachements.put(name, value);
		}

	}

}
