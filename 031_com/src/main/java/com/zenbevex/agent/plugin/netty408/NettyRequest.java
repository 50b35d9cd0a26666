/*
 * Adapts a Netty HTTP request to the agent's ExtendedRequest so callers can read its URI, method,
 * headers, cookies and query parameters. The constructor decodes the Cookie header and the URI's
 * query string once, and the getters then read those cached results.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import io.netty.handler.codec.http.Cookie;
import io.netty.handler.codec.http.CookieDecoder;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NettyRequest extends ExtendedRequest {

	private final HttpRequest request;
	private final Set<Cookie> cookies;
	/**
	 * Stays an empty map if decoding throws, so parameter lookups find nothing instead of failing.
	 */
	private Map<String, List<String>> parameters = Collections.emptyMap();

	public NettyRequest(DefaultHttpRequest request) {
		this.request = request;
		if (request.headers().contains("Cookie")) {
			// Only the first Cookie header value is decoded, and each cookie in it becomes its own
			// entry.
			cookies = CookieDecoder.decode(request.headers().get("Cookie"));
		} else {
			cookies = Collections.emptySet();
		}
		try {
			parameters = new QueryStringDecoder(request.getUri()).parameters();
		} catch (IllegalArgumentException e) {
			// a query that can't be decoded has no parameters to read
		}
	}

	public String getRequestURI() {
		return request.getUri();
	}

	public String getHeader(String name) {
		return request.headers().get(name);
	}

	public String getRemoteUser() {
		return null;
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	public String[] getParameterValues(String name) {
		List list = parameters.get(name);
		// For example, the URI "/p?a=1&a=2" gives ["1", "2"] for "a"; an absent name gives null.
		return list == null ? null : (String[]) list.toArray(new String[0]);
	}

	public Object getAttribute(String name) {
		return null;
	}

	public String getCookieValue(String name) {
		// Returns the value of a cookie whose name matches exactly, or null if none does.
		for (Cookie cookie : cookies)
			if (cookie.getName().equals(name))
				return cookie.getValue();
		return null;
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public String getMethod() {
		return request.getMethod().name();
	}

}
