/*
 * Adapts the container's response to the agent's Response and OutCookies types, delegating status,
 * content type, headers and cookies to the wrapped object. Unlike the request wrappers, it makes
 * no null check, so the response passed in must not be null.
 */
package com.zenbevex.agent.plugin.resin4;

import com.caucho.server.http.CauchoResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

public class ResinResponse implements OutCookies, Response {
	
	private final CauchoResponse response;
	

	public ResinResponse(CauchoResponse response) {
		this.response = response;
	}
	

	@Override
	public int getStatus() throws Exception {

		return response.getStatus();

	}

	
	@Override
	public String getStatusMessage() throws Exception {
		// No status message is read from the container, so callers always get null.
		return null;
	}
	
	
	@Override
	public void setHeader(String key, String value) {
		response.setHeader(key, value);
		
	}

	
	@Override
	public String getContentType() {
		return response.getContentType();
	}

	
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}
	
	
	@Override
	public void addCookie(String cookieName, String cookieValue) {
		// Builds a plain cookie with only a name and value; no path, domain or age is set.
		Cookie cookie = new Cookie(cookieName, cookieValue);
		response.addCookie(cookie);
		
	}
}
