/*
 * Exposes a servlet HttpServletRequest to the agent as an ExtendedRequest, forwarding most reads
 * straight to the wrapped request so they reflect its live state. RequestListener builds one per
 * request and hands it to the Action when the request starts. Cookie and session reads add null
 * handling, so callers get null or an empty map instead of an exception.
 */
package com.zenbevex.agent.plugin.glassfish3_1;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestAdapter  extends ExtendedRequest {
	private final HttpServletRequest request;

	public RequestAdapter(HttpServletRequest request) {
		this.request = request;
	}	
	
	@Override
	public String getRequestURI() {
		return request.getRequestURI();
	}
	
	@Override
	public String getRequestURL() {
		// getRequestURL gives a StringBuffer with scheme, host, port and path but no query string,
		// and callers get it as a String.
		return request.getRequestURL().toString();
	}

	@Override
	public String getHeader(String name) {
		return request.getHeader(name);
	}

	@Override
	public String getRemoteUser() {
		return request.getRemoteUser();
	}

	@Override
	public Enumeration getParameterNames() {
		return request.getParameterNames();
	}

	@Override
	public String[] getParameterValues(String name) {
		return request.getParameterValues(name);
	}

	@Override
	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}

	@Override
	public String getCookieValue(String key) {
		// getCookies yields null when no cookies were sent. Among cookies sharing the key's name,
		// the first one's value is returned.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (key.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Servlet请求为HTTP请求
	 * @return HeaderType.HTTP
	 */
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public String getMethod() {
		return request.getMethod();
	}

	@Override
	public String getRemoteAddr() {
		return request.getRemoteAddr();
	}

	@Override
	public String getRemoteHost() {
		return request.getRemoteHost();
	}

	@Override
	public String getSessionId() {
		// Passing false keeps this read from creating a session, so a request without one gets
		// null.
		HttpSession session = request.getSession(false);
		return session != null ? session.getId() : null;
	}

	@Override
	public Principal getUserPrincipal() {
		return request.getUserPrincipal();
	}

	@Override
	public Object getSessionAttribute(String key) {
		HttpSession session = request.getSession(false);
		if (session != null && key != null) {
			return session.getAttribute(key);
		}
		return null;
	}

	@Override
	public Map<String, String> getCookieMap() {
		// Duplicate names keep the last value, so for two "sid" cookies this map and
		// getCookieValue can disagree. On any failure the entries gathered so far are returned.
		Map<String, String> result = new HashMap<String, String>();
		try {
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					result.put(cookie.getName(), cookie.getValue());
				}
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, " getCookieValues() ERROR : {}", e.getMessage());
		}
		return result;
	}

	@Override
	public String getQueryString() {
		return request.getQueryString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String[]> getParameterMap() {
		return request.getParameterMap();
	}
}
