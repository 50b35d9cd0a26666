/*
 * Adapts a Jersey ContainerRequest to the agent's ExtendedRequest view, reading headers, method,
 * URI, form parameters, cookies and query parameters from the wrapped request. Most readers return
 * null when the wrapped request is null. Remote user, parameter names, attributes, remote host,
 * session and principal lookups always return null, and both map accessors always return empty
 * maps.
 */
package com.calvevo.plugin.sunjersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Cookie;

public class SunJerseyRequest extends ExtendedRequest {
	
	/**
	 * Wrapped Jersey request; it may be null, and the guarded readers answer that case with null.
	 */
	private final ContainerRequest request;
	
	public SunJerseyRequest(ContainerRequest request) {
		this.request = request;
	}
	
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public String getHeader(String name) {
		if(request != null){
			return request.getHeaderValue(name);
		}
		return null;
	}
	
	@Override
	public String getMethod() {
		if(request != null){
			return request.getMethod();
		}
		return null;
	}

	@Override
	public String getRequestURI() {
		if(request != null){
			return request.getRequestUri().toString();
		}
		return null;
	}

	@Override
	public String getRequestURL() {
		if(request != null){
			return request.getRequestUri().toString();
		}
		return null;
	}

	@Override
	public String getRemoteUser() {
		return null;
	}

	@Override
	public Enumeration<?> getParameterNames() {
		return null;
	}

	@Override
	public String[] getParameterValues(String name) {
		if(request != null){
			// A name absent from the form parameters yields null here, and null is returned rather
			// than an empty array.
			List<String> list = request.getFormParameters().get(name);
			if(list == null){
				return null;
			}
			String[] result = list.toArray(new String[list.size()]);
			return result;
		}
		return null;
	}

	@Override
	public Object getAttribute(String name) {
		return null;
	}

	@Override
	public String getCookieValue(String name) {
		if(request != null){
			Cookie cookie = request.getCookies().get(name);
			if(cookie == null){
				return null;
			}
			return cookie.getValue();
		}
		return null;
	}

	@Override
	public String getRemoteHost() {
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
	public Object getSessionAttribute(String sessionKey) {
		return null;
	}

	@Override
	public String getQueryString() {
		StringBuilder queryString = new StringBuilder();
		// Each entry becomes key=value plus a trailing ampersand, where the value is the List's
		// string form, so {a:[1], b:[2,3]} builds a=[1]&b=[2, 3]&.
		for(Map.Entry<String, List<String>> entry:request.getQueryParameters().entrySet()){
			queryString.append(entry.getKey() + "=" + entry.getValue()+"&");
		}
		// Drops the last ampersand only when something was appended; with no query parameters the
		// result is an empty string.
		if(request.getQueryParameters().size()>0){
			queryString =queryString.deleteCharAt(queryString.length()-1);
		}
		return queryString.toString();
	}
	
	@Override
	public Map<String, String> getCookieMap() {
		return Collections.emptyMap();
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.emptyMap();
	}

}
