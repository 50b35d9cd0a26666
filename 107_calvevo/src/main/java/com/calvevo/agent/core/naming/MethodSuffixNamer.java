/*
 * Wraps another namer and, when the config asks, appends the HTTP method in parentheses, so
 * "/orders" for a POST becomes "/orders(POST)".
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule.UriNamingConfig;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.Request;

/**
 * http method namer
 *
 */
public class MethodSuffixNamer implements UriNamer {
	
	private UriNamer delegate;
	private UriNamingConfig config;
	
	public MethodSuffixNamer(UriNamingConfig config, UriNamer delegate) {
		this.config = config;
		this.delegate = delegate;
	}

	@Override
	public String generate(String uri, Request request) {
		String name = "";
		if (delegate != null) {
			name = delegate.generate(uri, request);
		}
		
		// The setting is a nullable Boolean, so null counts as off; a plain request gets no
		// suffix, but its name is still trimmed.
		if (config.isAppendMethod() != null && config.isAppendMethod()) {
			if (request instanceof ExtendedRequest) {
				ExtendedRequest r = (ExtendedRequest) request;
				name += "(" + r.getMethod() + ")";
			}
			return name.trim();
		}
		return name;
	}

}
