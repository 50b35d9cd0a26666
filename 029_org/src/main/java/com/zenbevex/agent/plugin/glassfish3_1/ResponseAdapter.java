/*
 * Adapts the container's Catalina response to the agent's Response and OutCookies interfaces.
 * Status reads, header reads and cookie writes go through the servlet view captured at
 * construction. The content type and status message come from the Catalina object, and setHeader
 * writes to both layers.
 */
package com.zenbevex.agent.plugin.glassfish3_1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class ResponseAdapter implements OutCookies, Response {

	private final org.apache.catalina.Response catalinaResponse;
	private final HttpServletResponse httpResponse;

	public ResponseAdapter(org.apache.catalina.Response catalinaResponse) {
		this.catalinaResponse = catalinaResponse;
		// The servlet view is null when the Catalina response does not wrap an
		// HttpServletResponse. In that case getResponseHeader returns null and both addCookie
		// methods do nothing.
		if (catalinaResponse.getResponse() instanceof HttpServletResponse) {
			this.httpResponse = (HttpServletResponse) catalinaResponse.getResponse();
		} else {
			this.httpResponse = null;
		}
	}

	@Override
	public int getStatus() throws Exception {
		return httpResponse.getStatus();
	}

	@Override
	public String getStatusMessage() throws Exception {
		return catalinaResponse.getDetailMessage();
	}

	@Override
	public void setHeader(String key, String value) {
		httpResponse.setHeader(key, value);
		// For the connector Response, the header is also set on the underlying Coyote response and
		// again on the connector response. Exceptions there are ignored, which leaves the
		// servlet-level header in place.
		if (catalinaResponse instanceof org.apache.catalina.connector.Response) {
			try {
				// 同时在底层的Coyote响应上设置Header
				org.apache.catalina.connector.Response response = (org.apache.catalina.connector.Response) catalinaResponse;
				response.getCoyoteResponse().setHeader(key, value);
				response.getCoyoteResponse().getMimeHeaders();
				response.setHeader(key, value);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getContentType() {
		return catalinaResponse.getContentType();
	}

	@Override
	public String getResponseHeader(String key) {
		if (httpResponse != null) {
			return httpResponse.getHeader(key);
		}
		return null;
	}

	/**
	 * Header类型为HTTP
	 * 
	 * @return HeaderType.HTTP
	 */
	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public void addCookie(String key, String value) {
		if (httpResponse != null) {
			httpResponse.addCookie(new Cookie(key, value));
		}
	}

	@Override
	public void addCookie(String key, String value, String cookiePath) {
		if (httpResponse != null) {
			Cookie cookie = new Cookie(key, value);
			cookie.setPath(cookiePath);
			httpResponse.addCookie(cookie);
		}
	}
}
