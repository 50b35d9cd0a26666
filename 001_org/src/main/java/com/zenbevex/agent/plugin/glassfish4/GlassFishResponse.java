/*
 * Wraps the container's catalina Response so the agent can read the status, status message and
 * content type, and write headers and cookies. The servlet view is cached at construction when the
 * wrapped object is an HttpServletResponse. Otherwise the status falls back to 0 and addCookie
 * does nothing.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class GlassFishResponse implements OutCookies, Response {

	private final org.apache.catalina.Response coyoteResponse;
	private final HttpServletResponse httpResponse;

	public GlassFishResponse(org.apache.catalina.Response coyoteResponse) {
		this.coyoteResponse = coyoteResponse;
		// Resolved once, so each later call needs only a null check.
		if (this.coyoteResponse.getResponse() instanceof HttpServletResponse) {
			this.httpResponse = (HttpServletResponse) this.coyoteResponse.getResponse();
		} else {
			this.httpResponse = null;
		}
	}

	@Override
	public int getStatus() throws Exception {
		if (this.httpResponse != null) {
			return this.httpResponse.getStatus();
		}
		return 0;
	}

	@Override
	public String getStatusMessage() throws Exception {
		return this.coyoteResponse.getDetailMessage();
	}

	@Override
	public void setHeader(String name, String value) {
		// The header goes on both the low-level coyote response and the connector response. It is
		// only written when the wrapped object is a connector Response, and any exception is
		// swallowed so a failed header write never reaches the caller.
		if (coyoteResponse instanceof org.apache.catalina.connector.Response) {
			try {
				org.apache.catalina.connector.Response resp = (org.apache.catalina.connector.Response) coyoteResponse;
				resp.getCoyoteResponse().setHeader(name, value);
				resp.setHeader(name, value);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public String getContentType() {
		return coyoteResponse.getContentType();
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public void addCookie(String name, String value) {
		if (httpResponse != null) {
			httpResponse.addCookie(new Cookie(name, value));
		}
	}

}
