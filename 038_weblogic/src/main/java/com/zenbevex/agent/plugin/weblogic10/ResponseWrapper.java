/*
 * Exposes a WebLogic servlet response to the agent in two ways: as a response it can read the
 * status and content type from, and as a target for headers and cookies. The status message is
 * always null.
 */
package com.zenbevex.agent.plugin.weblogic10;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

import weblogic.servlet.internal.ServletResponseImpl;

public class ResponseWrapper implements OutCookies, Response {
	private final ServletResponseImpl response;

	public ResponseWrapper(ServletResponseImpl response) {
		this.response = response;
	}

	public int getStatus() throws Exception {
		return this.response.getStatus();
	}

	public String getStatusMessage() throws Exception {
		return null;
	}

	public void setHeader(String name, String value) {
		this.response.setHeader(name, value);
	}

	public String getContentType() {
		return this.response.getContentType();
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	/**
	 * The cookie gets path "/" so the browser sends it back for every path on the host.
	 */
	public void addCookie(String name, String value) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		this.response.addCookie(cookie);
	}
}
