/*
 * Adapts a standard HttpServletRequest to the agent's ExtendedRequest type. Each getter delegates
 * to the wrapped request and returns null when that request is null, so a wrapper built over no
 * request can still be queried. The two map methods instead return an empty map in that case, and
 * they prefix their keys with "http.session." or "http.cookie.".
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

public class ResinHttpServletRequest extends ExtendedRequest {
	
	/**
	 * May be null; every method checks it before use.
	 */
	private final HttpServletRequest request;
	

	public ResinHttpServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	

	@Override
	public String getRequestURI() {
		if (request != null) {
			return (request.getRequestURI());
		}
		
		return null;
	}

		
	@Override
	public String getHeader(String header) {
		
		if (request != null) {
			
			return (request.getHeader(header));

		}

		return null;
	}
	
	
	@Override
	public String getRemoteUser() {

		if (request != null) {
			
			return (request.getRemoteUser());

		}

		return null;
	}



	@Override
	public Enumeration getParameterNames() {
		
		if (request != null) {

			return (request.getParameterNames());

		}

		return null;
	}



	@Override
	public String[] getParameterValues(String key) {
		
		if (request != null) {

			return (request.getParameterValues(key));

		}
		
		return null;
	}



	@Override
	public Object getAttribute(String key) {
		
		if (request != null) {

			return (request.getAttribute(key));

		}
		
		return null;
	}
	
	
	/**
	 * Returns the first cookie whose name matches exactly. cookieName must be non-null whenever
	 * cookies exist, since equals is called on it.
	 */
	@Override
	public String getCookieValue(String cookieName) {
		
		if(null != request) {

			// Under the servlet API, getCookies returns null rather than an empty array when the
			// request carries no cookies; the check below covers that case.
			Cookie[] cookies = request.getCookies();
			
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					if(cookieName.equals(cookie.getName())) {
						return cookie.getValue();
					}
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
	public String getMethod(){
		
		if (request != null) {

			return (request.getMethod());

		}
		
		return null;
	}
	
	
	@Override
	public String getRemoteAddr() {
		
		if (request != null) {

			return (request.getRemoteAddr());

		}
		
		return null;
	}
	
	
	@Override
	public String getRemoteHost() {
		
		if (request != null) {

			return (request.getRemoteHost());

		}
		
		return null;
	}
	
	
	/**
	 * Returns the session id the client sent; no session is looked up or created.
	 */
	@Override
	public String getSessionId() {
		
		if (request != null) {

			return (request.getRequestedSessionId());

		}
		
		return null;
	}
	
	
	@Override
	public Principal getUserPrincipal() {

		if (request != null) {

			return (request.getUserPrincipal());

		}
		
		return null;
	}



	/**
	 * Copies only those session attributes whose keys appear in the agent's configured list,
	 * skipping null values. For example, key "user" with a value set becomes the entry
	 * "http.session.user".
	 */
	@Override
	public Map<String, Object> getSessionAttribute() {
		
		Map<String, Object> attributes = new HashMap<String, Object>();
		
		if (null != request) {
			// Passing false keeps this read from creating a session the application never asked
			// for.
			HttpSession session = request.getSession(false);
			
			if (session != null) {
				List<String> sessionKeys = AgentProxy.privateApi.getSessionKeys();
				
				// A null key list gives an empty map rather than an error.
				if(sessionKeys != null) {
					for (String key : sessionKeys) {
						Object value = session.getAttribute(key);
						if (value != null) {
							attributes.put("http.session." + key, value);
						}
					}
				}
			}
		}
		return attributes;
	}



	/**
	 * Maps each cookie to "http.cookie." plus its name. Because put overwrites, the later of two
	 * cookies with the same name wins: a=1 followed by a=2 gives {"http.cookie.a": "2"}.
	 */
	@Override
	public Map<String, String> getCookieValues() {
		
		Map<String, String> cookieValues = new HashMap<String, String>();
		
		if (null != request) {
			Cookie[] cookies = request.getCookies();
			
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					cookieValues.put("http.cookie." + cookie.getName(), cookie.getValue());
				}
			}
		}
		
		return cookieValues;
	}

}
