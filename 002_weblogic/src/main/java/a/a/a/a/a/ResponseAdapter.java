/*
 * Exposes a WebLogic ServletResponseImpl to the agent both as a Response, for reading status,
 * content type and headers and for setting headers, and as OutCookies, for adding cookies. Each
 * method forwards to the wrapped response, except getStatusMessage, which has no source and
 * returns null.
 */
package a.a.a.a.a;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

import weblogic.servlet.internal.ServletResponseImpl;

public class ResponseAdapter implements OutCookies, Response {
	private final ServletResponseImpl response;

	public ResponseAdapter(ServletResponseImpl response) {
		this.response = response;
	}
	
	public int getStatus() throws Exception {
		return response.getStatus();
	}

	public String getStatusMessage() throws Exception {
		return null;
	}

	public void setHeader(String name, String value) {
		response.setHeader(name, value);
	}
	
	@Override
	public String getContentType() {
		return response.getContentType();
	}

	@Override
	public String getResponseHeader(String key) {
		return response.getHeader(key);
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public void addCookie(String key, String value) {
		// The cookie carries only name and value; path and other attributes keep the servlet
		// defaults.
		this.response.addCookie(new Cookie(key, value));
	}

	@Override
	public void addCookie(String key, String value, String path) {
		Cookie cookie = new Cookie(key, value);
		cookie.setPath(path);
		this.response.addCookie(cookie);
	}

}
