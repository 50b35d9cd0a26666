/*
 * Adapts a standard HttpServletRequest to the agent's ExtendedRequest interface by forwarding each
 * getter straight to the servlet request. It matches CauchoRequestAdapter but needs no facade
 * lookup. The only guard is a null check on the wrapped request, which yields null, or an empty
 * map for the cookie and parameter maps. No state is kept besides the request reference.
 */
package com.a.a.a.a;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpRequestAdapter extends ExtendedRequest{
    
    /**
     * May be null; every accessor except getHeaderType checks it first.
     */
    private final HttpServletRequest request;

    public HttpRequestAdapter(HttpServletRequest request) {
        this.request = request;
    }
    
    @Override
    public String getRequestURI() {
        if (request == null)
            return null;
        return request.getRequestURI();
    }

    @Override
    public String getRequestURL() {
        if (request == null)
            return null;
        // The StringBuffer from getRequestURL carries scheme, host, port and path but not the
        // query string; toString() converts it to plain text.
        return request.getRequestURL().toString();
    }

    @Override
    public String getHeader(String key) {
        if (request == null)
            return null;
        return request.getHeader(key);
    }

    @Override
    public String getRemoteUser() {
        if (request == null)
            return null;
        return request.getRemoteUser();
    }

    @Override
    public Enumeration getParameterNames() {
        if (request == null)
            return null;
        return request.getParameterNames();
    }

    @Override
    public String[] getParameterValues(String key) {
        if (request == null)
            return null;
        return request.getParameterValues(key);
    }

    @Override
    public Object getAttribute(String key) {
        if (request == null)
            return null;
        return request.getAttribute(key);
    }

    @Override
    public String getCookieValue(String key) {
        if (request == null)
            return null;

        // A null cookie array means the request had no cookies, so null is returned.
        Cookie[] cookies = request.getCookies();
        if (cookies == null)
            return null;
        // First cookie with a matching name wins when names repeat; key must be non-null if any
        // cookie is present, because equals is called on it.
        for (Cookie cookie : cookies) {
            if (key.equals(cookie.getName()))
                return cookie.getValue();
        }
        return null;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        if (request == null)
            return null;
        return request.getMethod();
    }

    @Override
    public String getRemoteAddr() {
        if (request == null)
            return null;
        return request.getRemoteAddr();
    }

    @Override
    public String getRemoteHost() {
        if (request == null)
            return null;
        return request.getRemoteHost();
    }

    @Override
    public String getSessionId() {
        if (request == null)
            return null;
        // Client-sent session ID, which may be stale; no session is looked up or created.
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        if (request == null)
            return null;
        return request.getUserPrincipal();
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        if (request == null)
            return null;
        // getSession(false) does not create a session, so a request without one simply yields
        // null.
        HttpSession session = request.getSession(false);
        if (session == null || sessionKey == null)
            return null;
        return session.getAttribute(sessionKey);
    }

    @Override
    public String getQueryString() {
        if (request == null)
            return null;
        return request.getQueryString();
    }

    @Override
    public Map<String, String> getCookieMap() {
        // Fresh mutable map that stays empty when the request or its cookies are missing; a later
        // cookie with a repeated name overwrites the earlier value.
        Map<String, String> cookieMap = new HashMap<String, String>();

        if (null != request) {
            Cookie[] cookies = request.getCookies();

            if (cookies != null) {

                for (Cookie cookie : cookies) {
                    cookieMap.put(cookie.getName(), cookie.getValue());
                }
            }
        }

        return cookieMap;
    }

    @Override
    public Map<String, String[]> getParameterMap() {

        if (null != request) {
            return request.getParameterMap();
        }

        // Immutable empty map, so callers must not modify the result when no request is wrapped.
        return Collections.emptyMap();
    }
}
