/*
 * Exposes a provider call's attachment map as incoming message-type headers. ProviderUtil gives it
 * to the action so the action can read what the caller attached.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

/**
 * wrapper for Dubbo provider host
 **/
public class InboundWrapper implements InHeaders {

	private final Map<String, String> attachements;

	public InboundWrapper(Map<String, String> attachements) {
		this.attachements = attachements;
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	@Override
	public String getHeader(String name) {
		// A name missing from the attachments returns null.
		return attachements.get(name);
	}

	@Override
	public boolean canBack() {
		return false;
	}

}
