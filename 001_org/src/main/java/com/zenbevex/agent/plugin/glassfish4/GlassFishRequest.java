/*
 * Adapts a servlet HttpServletRequest to the agent's ExtendedRequest so the agent can read the
 * URI, headers, parameters, user, session and cookies. Most methods pass straight through to the
 * wrapped request. The cookie and session methods add null checks and build maps whose keys are
 * prefixed with "http.cookie." or "http.session.".
 */
package com.zenbevex.agent.plugin.glassfish4;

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

public class GlassFishRequest extends ExtendedRequest {

	private final HttpServletRequest request;

	public GlassFishRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public String getRequestURI() {
		return request.getRequestURI();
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
	public String getCookieValue(String name) {
		// getCookies may return null when the request carries no cookies. The loop returns the
		// first cookie whose name matches, so a later cookie with the same name is ignored. name
		// must be non-null because name.equals is called on it.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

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
		// getSession(false) does not create a session, so reading the id never starts one as a
		// side effect. With no session, the result is null.
		HttpSession session = request.getSession(false);
		return session != null ? session.getId() : null;
	}

	@Override
	public Principal getUserPrincipal() {
		return request.getUserPrincipal();
	}

	@Override
	public Map<String, Object> getSessionAttribute() {
		HttpSession session = request.getSession(false);
		Map<String, Object> attributes = new HashMap();
		if (session != null) {
			// Only the keys the agent lists are copied, and attributes with null values are
			// skipped. For example, key user with a value gives the entry http.session.user. An
			// empty map comes back when there is no session or no key list.
			List<String> keys = AgentProxy.privateApi.getSessionKeys();
			if (keys != null) {
				for (String key : keys) {
					Object value = session.getAttribute(key);
					if (value != null) {
						attributes.put("http.session." + key, value);
					}
				}
			}
		}
		return attributes;
	}

	@Override
	public Map<String, String> getCookieValues() {
		Map<String, String> cookieMap = new HashMap<String, String>();
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// Cookies with the same name overwrite each other here, so the last one in the
				// array wins.
				cookieMap.put("http.cookie." + cookie.getName(), cookie.getValue());
			}
		}
		return cookieMap;
	}

}
