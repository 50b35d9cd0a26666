/*
 * Adapts an HttpServletRequest to the agent's ExtendedRequest type, so the agent can read the URL,
 * headers, parameters, cookies, session data and user details. Almost every method forwards
 * straight to the wrapped request; cookie lookup and session access add handling for null values.
 * The header type is always HTTP.
 */
package com.zenbevex.inspect.plugin.servlet24;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Exposes an {@link HttpServletRequest} to the agent as an {@link ExtendedRequest}.
 */
public class RequestWrapper extends ExtendedRequest{
	
	/**
	 * All reads go to this request at the time of each call, so values are not captured when the
	 * wrapper is built.
	 */
	private final HttpServletRequest request;
	
	public RequestWrapper(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public String getRequestURI() {
		return request.getRequestURI();
	}

	@Override
	public String getRequestURL() {
		// getRequestURL returns a mutable StringBuffer, so it is turned into a String here.
		return request.getRequestURL().toString();
	}
	
	public String getHeader(String name)
	{
		return request.getHeader(name);
	}
	
	public String getRemoteUser()
	{
		return request.getRemoteUser();
	}
	
	public Enumeration<?> getParameterNames()
	{
		return request.getParameterNames();
	}
	
	public String[] getParameterValues(String paramName)
	{
		return request.getParameterValues(paramName);
	}
	
	public Object getAttribute(String name)
	{
		return request.getAttribute(name);
	}
	
	/**
	 * Returns the value of the first cookie whose name matches exactly, and null when there are no
	 * cookies or no match.
	 */
	public String getCookieValue(String name)
	{
		
		Cookie[] cookies = request.getCookies();
		if(cookies != null)
		{
			for(Cookie cookie: cookies)
			{
				if(name.equals(cookie.getName()))
				{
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
		return this.request.getRemoteAddr();
	}

	@Override
	public String getRemoteHost() {
		return this.request.getRemoteHost();
	}

	@Override
	public String getSessionId() {
		// This is the session id the client sent, which the servlet API reports even when that
		// session is no longer valid.
		return this.request.getRequestedSessionId();
	}
	
	public Principal getUserPrincipal(){
		return this.request.getUserPrincipal();
	}

	@Override
	public Object getSessionAttribute(String sessionKey) 
	{
		// getSession(false) never creates a session, so reading an attribute cannot start one. A
		// missing session or a null key gives null.
		HttpSession session = this.request.getSession(false);
		if(session != null && sessionKey != null)
		{
			return session.getAttribute(sessionKey);	
		}
		return null;
	}

	@Override
	public String getQueryString() 
	{
		return this.request.getQueryString();
	}

	@Override
	public Map<String, String> getCookieMap() 
	{
		// When two cookies share a name, the later one in the array replaces the earlier one. A
		// request without cookies gives an empty map.
		Map map = new HashMap();
		Cookie[] cookies = request.getCookies();
		if(cookies != null)
		{
			for(Cookie cookie: cookies)
			{
				 map.put(cookie.getName(), cookie.getValue());				
			}
		}
		
		
		return map;
	}

	@Override
	public Map<String, String[]> getParameterMap() 
	{
		return this.request.getParameterMap();
	}
	
	
	
	
}
