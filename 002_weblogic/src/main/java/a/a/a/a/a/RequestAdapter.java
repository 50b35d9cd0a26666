/*
 * Presents a servlet HttpServletRequest to the agent as an ExtendedRequest, so the agent can read
 * the URI, headers, parameters, cookies, session attributes and caller identity without using
 * servlet types itself. Most methods forward straight to the wrapped request; only the cookie and
 * session lookups add logic. WebAppServletContext.execute builds one per request and passes it,
 * with a ResponseAdapter, to the agent action.
 */
package a.a.a.a.a;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestAdapter extends ExtendedRequest {
	private final HttpServletRequest request;

	public RequestAdapter(HttpServletRequest request) {
		this.request = request;
	}

	public String getRequestURI() {
		return this.request.getRequestURI();
	}

	public String getRequestURL() {
		return request.getRequestURL().toString();
	}

	public String getHeader(String name) {
		return this.request.getHeader(name);
	}
	
	public String getRemoteUser() {
		return this.request.getRemoteUser();
	}

	public Enumeration getParameterNames() {
		return this.request.getParameterNames();
	}

	public String[] getParameterValues(String key) {
		return this.request.getParameterValues(key);
	}

	public Object getAttribute(String key) {
		return this.request.getAttribute(key);
	}

	/**
	 * Returns the value of the first cookie whose name equals cookieName, or null when the request
	 * sent no cookies or none matches; a null cookieName throws NullPointerException from equals
	 * once any cookie exists.
	 */
	public String getCookieValue(String cookieName) {
		Cookie[] cookies = this.request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookieName.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Always HTTP, because the wrapped object is a servlet HTTP request.
	 */
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	public String getMethod() {
		return this.request.getMethod();
	}
	
	public String getRemoteAddr() {
		return this.request.getRemoteAddr();
	}

	public String getRemoteHost() {
		return this.request.getRemoteHost();
	}

	/**
	 * This is the session id the client sent, which need not match a live session; it never
	 * creates a session.
	 */
	public String getSessionId() {
		return this.request.getRequestedSessionId();
	}
	
	public Principal getUserPrincipal(){
	    return this.request.getUserPrincipal();
	}

	@Override
	public Object getSessionAttribute(String sessionKey) {
		Object sessionAttributeValue = null;
		// Passing false keeps a read from creating a new session; a missing session or a null key
		// both yield null.
		HttpSession session = this.request.getSession(false);
		if (session != null && sessionKey != null) {
			sessionAttributeValue = session.getAttribute(sessionKey);
		}
		return sessionAttributeValue;
	}

	@Override
	public Map<String, String> getCookieMap() {
		// A later cookie with the same name overwrites an earlier one here, so the last value
		// wins, while getCookieValue returns the first.
		Map<String,String> cookieMap = new HashMap<String, String>();
		Cookie[] cookies = this.request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				cookieMap.put(cookie.getName(), cookie.getValue());
			}
		}
		return cookieMap;
	}

	@Override
	public String getQueryString() {
		return this.request.getQueryString();
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return this.request.getParameterMap();
	}
}
