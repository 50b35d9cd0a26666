/*
 * Adapts a servlet request to the agent's extended request type, mostly by passing each call
 * straight through to the wrapped HttpServletRequest. Cookie and session lookups are the
 * exceptions: they scan the request's cookies or a configured list of session keys and return flat
 * maps with prefixed keys.
 */
package com.zenbevex.agent.plugin.weblogic10;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestWrapper extends ExtendedRequest {
	private final HttpServletRequest request;

	public RequestWrapper(HttpServletRequest request) {
		this.request = request;
	}

	public String getRequestURI() {
		return this.request.getRequestURI();
	}

	public String getHeader(String name) {
		return this.request.getHeader(name);
	}

	public String getRemoteUser() {
		return this.request.getRemoteUser();
	}

	public Enumeration getParameterNames() {
		return this.request.getParameterNames();
	}

	public String[] getParameterValues(String name) {
		return this.request.getParameterValues(name);
	}

	public Object getAttribute(String name) {
		return this.request.getAttribute(name);
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly, or null when the request
	 * has no cookies or none of them matches.
	 */
	public String getCookieValue(String name) {
		Cookie[] cookies = this.request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public String getMethod() {
		return this.request.getMethod();
	}

	public String getRemoteAddr() {
		return this.request.getRemoteAddr();
	}

	public String getRemoteHost() {
		return this.request.getRemoteHost();
	}

	/**
	 * Reports the session id the client sent with the request, not the id of a live session.
	 */
	public String getSessionId() {
		return this.request.getRequestedSessionId();
	}

	public Principal getUserPrincipal() {
		return this.request.getUserPrincipal();
	}

	/**
	 * getSession(false) means no session is ever created here. The result is empty when there is
	 * no session or the key list is null. Only listed keys with non-null values are copied, so the
	 * key "user" becomes "http.session.user".
	 */
	public Map<String, Object> getSessionAttribute() {
		HttpSession session = this.request.getSession(false);
		Map map = new HashMap();
		if (session != null) {
			List sessionKeys = AgentProxy.privateApi.getSessionKeys();
			if (sessionKeys != null) {
				for (String key : (List<String>) sessionKeys) {
					Object value = session.getAttribute(key);
					if (value != null) {
						map.put("http.session." + key, value);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Every cookie becomes an entry named "http.cookie." plus its name. When two cookies share a
	 * name, the later value overwrites the earlier one.
	 */
	public Map<String, String> getCookieValues() {
		Map map = new HashMap();
		Cookie[] cookies = this.request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				map.put("http.cookie." + cookie.getName(), cookie.getValue());
			}
		}
		return map;
	}
}
