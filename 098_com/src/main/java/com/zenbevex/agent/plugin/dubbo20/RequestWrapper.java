/*
 * Presents a received Dubbo call as a request object for the agent's action, backed only by the
 * invocation's attachment map and the method name. Header, attribute and parameter lookups read
 * that map directly. The URI joins the path attachment and the method with a dot. Remote host,
 * address, user, HTTP method, cookie and session queries all return null.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * wrapper for Dubbo provider request
 */
public class RequestWrapper extends ExtendedRequest {

	/**
	 * These keys are left out of getParameterNames, together with CalvevoID. Direct lookups by
	 * name through getHeader, getAttribute or getParameterValues still return them.
	 */
	private final List<String> ignoreParameterNames = Arrays.asList("path",
			"dubbo", "interface", "version");

	private final Map<String, String> attachments;

	private final String methodName;

	public RequestWrapper(Map<String, String> attachments, String methodName) {
		this.attachments = attachments;
		this.methodName = methodName;
	}

	@Override
	public String getRequestURI() {
		StringBuilder sb = new StringBuilder();
		// Attachment path com.foo.DemoService and method sayHello give
		// com.foo.DemoService.sayHello, with a dot rather than the slash used by
		// ConsumerRequestWrapper. A missing path attachment appends the text null.
		sb.append(attachments.get("path")).append(".").append(methodName);
		return sb.toString();
	}

	@Override
	public String getRemoteHost() {
		return null;
	}

	@Override
	public String getHeader(String name) {
		return attachments.get(name);
	}

	@Override
	public String getRemoteAddr() {
		return null;
	}

	@Override
	public String getMethod() {
		return null;
	}

	@Override
	public String getRemoteUser() {
		return null;
	}

	@Override
	public Enumeration getParameterNames() {

		// A HashSet gives no fixed order and no duplicates. Attachments path, timeout and
		// CalvevoID yield only timeout.
		Set<String> _parameterNames = new HashSet<String>();
		if (attachments.keySet() != null) {
			for (String key : attachments.keySet()) {
				if (!ignoreParameterNames.contains(key)
						&& !"CalvevoID".equals(key)) {
					_parameterNames.add(key);
				}
			}
		}

		return Collections.enumeration(_parameterNames);
	}

	@Override
	public String[] getParameterValues(String name) {
		String result = attachments.get(name);
		// A present value comes back as a one-element array, and an absent name gives null rather
		// than an empty array.
		return result == null ? null : new String[] { result };
	}

	@Override
	public Object getAttribute(String name) {
		return attachments.get(name);
	}

	@Override
	public String getCookieValue(String name) {
		return null;
	}

	@Override
	public String getSessionId() {
		return null;
	}

	@Override
	public Principal getUserPrincipal() {
		return null;
	}

	@Override
	public Map<String, Object> getSessionAttribute() {
		return null;
	}

	@Override
	public Map<String, String> getCookieValues() {
		return null;
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	@Override
	public boolean canBack() {
		return false;
	}

}
