/*
 * Exposes an AbstractHttpRequest from the com.caucho server through the agent's ExtendedRequest
 * interface, so agent code can read the URI, headers, parameters, cookies, session data and caller
 * identity without touching server classes. Most getters work through request.getRequestFacade().
 * They first check both the wrapped request and its facade for null, and answer null, or an empty
 * map for the cookie and parameter maps, instead of throwing. The adapter keeps no state beyond
 * the wrapped request, so each call reads the live request at that moment.
 */
package com.a.a.a.a;

import com.caucho.server.http.AbstractHttpRequest;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

public class CauchoRequestAdapter extends ExtendedRequest {
    
    /**
     * Wrapped server request; may be null, and every reading accessor checks it before use.
     */
    private final AbstractHttpRequest request;

    public CauchoRequestAdapter(AbstractHttpRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestURI() {
        if (request == null)
            return null;
        // A request with no facade yet is treated like a missing request, because the facade, not
        // the raw request, supplies the servlet-level values.
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getRequestURI();
    }

    @Override
    public String getRequestURL() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        // getRequestURL yields a StringBuffer holding scheme, host, port and path without the
        // query string, so toString() turns it into the plain URL text.
        return request.getRequestFacade().getRequestURL().toString();
    }

    @Override
    public String getHeader(String key) {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getHeader(key);
    }

    @Override
    public String getRemoteUser() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getRemoteUser();
    }

    @Override
    public Enumeration getParameterNames() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getParameterNames();
    }

    @Override
    public String[] getParameterValues(String key) {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getParameterValues(key);
    }

    @Override
    public Object getAttribute(String key) {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getAttribute(key);
    }

    @Override
    public String getCookieValue(String key) {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        // A null array means the request carried no cookies, which is reported as null rather than
        // an error.
        Cookie[] cookies = request.getRequestFacade().getCookies();
        if (cookies == null)
            return null;
        // Linear scan where the first cookie with a matching name wins if names repeat; key must
        // be non-null whenever at least one cookie exists, since equals is called on it.
        for (Cookie cookie : cookies) {
            if (key.equals(cookie.getName()))
                return cookie.getValue();
        }
        return null;
    }

    @Override
    public HeaderType getHeaderType() {
        // Constant answer that does not depend on the wrapped request, so it works even when that
        // request is null.
        return HeaderType.HTTP;
    }
    
    @Override
    public String getMethod(){
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getMethod();
    }

    @Override
    public String getRemoteAddr() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getRemoteAddr();
    }

    @Override
    public String getRemoteHost() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getRemoteHost();
    }

    @Override
    public String getSessionId() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        // Returns the session ID the client sent, which may name an expired session, and never
        // looks up or creates a live session.
        return request.getRequestFacade().getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getUserPrincipal();
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        // getSession(false) never creates a session, so reading an attribute cannot add a session
        // to a request that had none.
        HttpSession session = request.getRequestFacade().getSession(false);
        // A null key returns null here instead of being passed on to the session.
        if (session == null || sessionKey == null)
            return null;
        return session.getAttribute(sessionKey);
    }

    /**
     * Keys are each cookie name prefixed with "http.cookie.", for example cookie JSESSIONID=abc
     * becomes "http.cookie.JSESSIONID" mapped to "abc". A missing wrapped request yields an empty
     * map while a missing facade yields null, so callers must handle both results.
     */
    public Map<String, String> getCookieAttributes() {
        Map<String, String> attributes = new HashMap<String, String>();
        if (request == null)
            return attributes;
        if (request.getRequestFacade() == null)
            return null;
        Cookie[] cookies = request.getRequestFacade().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // With repeated cookie names the later cookie in the array overwrites the earlier
                // entry, the reverse of getCookieValue where the first match wins.
                attributes.put("http.cookie." + cookie.getName(), cookie.getValue());
            }
        }

        return attributes;
    }

    @Override
    public String getQueryString() {
        if (request == null)
            return null;
        if (request.getRequestFacade() == null)
            return null;
        return request.getRequestFacade().getQueryString();
    }

    @Override
    public Map<String, String> getCookieMap() {
        // Keys are raw cookie names; the result is a fresh mutable map that stays empty when the
        // request, facade or cookie array is missing, and later duplicates overwrite earlier ones.
        Map<String, String> cookieMap = new HashMap<String, String>();

        if (null != request && null != request.getRequestFacade()) {
            Cookie[] cookies = request.getRequestFacade().getCookies();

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

        if (null != request && null != request.getRequestFacade()) {
            return request.getRequestFacade().getParameterMap();
        }

        // Collections.emptyMap() is immutable, so callers must not write to the result when no
        // request is available.
        return Collections.emptyMap();
    }
}
