/*
 * Exposes an Undertow servlet request to the agent through the ExtendedRequest API, mostly by
 * forwarding each call to the wrapped HttpServletRequest. The cookie and session helpers add null
 * handling on top, and the header type is fixed to HTTP.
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

    @Override
    public String getRequestURI() {
        return request.getRequestURI();
    }

    @Override
    public String getRequestURL() {
        // getRequestURL returns a StringBuffer, so it is converted to a new String on each call.
        return request.getRequestURL().toString();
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
        // A linear scan returns the first cookie with a matching name, and null when the request
        // has no cookies or none matches.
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
        // Returns the session id the client sent, which may name an expired or unknown session.
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        // getSession(false) avoids creating a session just to read from it; null comes back when
        // there is no session or the key is null.
        HttpSession httpSession = request.getSession(false);
        if (httpSession != null && sessionKey != null) {
            return httpSession.getAttribute(sessionKey);
        }
        return null;
    }

    @Override
    public Map<String, String> getCookieMap() {
        // The raw HashMap is keyed by cookie name, so with two cookies both named a, valued 1 then
        // 2, the map keeps 2. With no cookies an empty map, not null, is returned.
        Map map = new HashMap();
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                map.put(cookie.getName(), cookie.getValue());
            }
        }

        return map;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        return request.getParameterMap();
    }

    @Override
    public String getQueryString() {
        return request.getQueryString();
    }
}
