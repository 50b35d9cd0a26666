/*
 * Adapts an HttpServletRequest to the agent's ExtendedRequest view. Each accessor returns null
 * when the wrapped request is null, except getHeaderType, fixed to HTTP, and the two map builders,
 * which return an empty map. Cookies and selected session attributes are copied into maps under
 * prefixed keys.
 */
package com.zenbevex.agent.plugin.resin4;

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

   	public String getRequestURI() {return request != null ? request.getRequestURI() : null;}


	public String getHeader(String name) {
       		return request != null ? request.getHeader(name) : null;
	}

	public String getRemoteUser() {
       		return request != null ? request.getRemoteUser() : null;
	}

	public Enumeration getParameterNames() {
       		return request != null ? request.getParameterNames() : null;
	}

	public String[] getParameterValues(String name) {
       		return request != null ? request.getParameterValues(name) : null;
	}

	public Object getAttribute(String name) {
       		return request != null ? request.getAttribute(name) : null;
	}

	/**
	 * Returns the value of the first cookie whose name equals key; key must be non-null because
	 * key.equals is called, and a missing cookie array or no match yields null.
	 */
	public String getCookieValue(String key) {
		if (request != null) {
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					if (key.equals(cookie.getName())) {
						return cookie.getValue();
					}
				}
			}
		}
		return null;
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}
	public String getMethod() {
		return request != null ? request.getMethod() : null;
	}
	public String getRemoteAddr() {
		return request != null ? request.getRemoteAddr() : null;
	}
	public String getRemoteHost() {
		return request != null ? request.getRemoteHost() : null;
	}
	public String getSessionId() {
		// This is the session id the client sent rather than one from a live session, so it may be
		// null or no longer valid.
		return request != null ? request.getRequestedSessionId() : null;
	}
	public Principal getUserPrincipal() {
		return request != null ? request.getUserPrincipal() : null;
	}
	public Map<String, Object> getSessionAttribute() {
		Map<String, Object> ret = new HashMap<String, Object>();
		if (request != null) {
			// getSession(false) avoids creating a session just to read it, so without one the map
			// stays empty. Only keys listed by getSessionKeys are copied and null values are
			// skipped, so a key user becomes http.session.user.
			HttpSession session = request.getSession(false);
			if (session != null) {
				List<String> keys = AgentProxy.privateApi.getSessionKeys();
				if (keys != null) {
					for (String key : keys) {
						Object value = session.getAttribute(key);
						if (value != null) {
							final String newStr = "http.session." + key;
							ret.put(newStr, value);
						}
					}
				}
			}
		}
		return ret;
	}
	public Map<String, String> getCookieValues() {
		Map<String, String> ret = new HashMap<String, String>();
		if (request != null) {
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					// Cookies sharing a name overwrite each other, with the last in the array
					// kept; a cookie named sid is stored as http.cookie.sid.
					ret.put("http.cookie." + cookie.getName(),cookie.getValue());
				}
			}
		}
		return ret;
	}
}
