/*
 * Adapts a servlet HttpServletRequest to the agent's ExtendedRequest type by forwarding most
 * queries to the wrapped request, so the agent can read URI, headers, parameters, cookies and
 * session data through one type. Cookie lookups scan the container's cookie array and catch any
 * Throwable, logging it at debug level and returning null or whatever the map held so far. Session
 * access never creates a session. The valve advice in this document builds one of these per
 * request, next to a JbossResponse.
 */
package com.zenbevex.agent.plugin.jboss7;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JbossRequest extends ExtendedRequest {

    /**
     * The wrapped request; every getter reads it directly at call time, so values reflect the
     * request's current state.
     */
    private final HttpServletRequest request;

    public JbossRequest(HttpServletRequest request) {

        this.request = request;
    }

    @Override
    public String getRequestURI() {
        return this.request.getRequestURI();
    }

    @Override
    public String getRequestURL() {
        // getRequestURL returns a StringBuffer, so it is converted to match the String return
        // type.
        return this.request.getRequestURL().toString();
    }

    @Override
    public String getHeader(String s) {
        return this.request.getHeader(s);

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

    /**
     * Returns the value of the first cookie whose name equals key. It returns null when there are
     * no cookies, no match, or an error; a null key throws inside the try and also ends as null.
     */
    @Override
    public String getCookieValue(String key) {
        try {
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for(Cookie cookie : cookies) {
                    if (key.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
        }
        catch(Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t,"JbossRequest getCookieValue() ERROR : {}",t.getMessage());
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
        // Gives the session id the client sent, which may be null or stale, and does not look up
        // or create a session.
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    @Override
    public Object getSessionAttribute(String key) {
        // Passing false means a request without a session gets null here instead of a new session.
        HttpSession session = request.getSession(false);

        // A missing session or a null key yields null without calling getAttribute.
        return (session == null || key == null) ? null : session.getAttribute(key);
    }

    @Override
    public Map<String, String> getCookieMap() {
        // Cookies with duplicate names collapse to one entry: the later one in the array
        // overwrites the earlier one. With no cookies the map comes back empty, never null.
        Map<String,String> result = new HashMap();
        try {
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for(Cookie cookie : cookies) {
                    result.put(cookie.getName(),cookie.getValue());
                }
            }
        }
        catch(Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t,"JbossRequest getSessionAttribute() ERROR : {}",t.getMessage());
        }
        return result;
    }

    @Override
    public String getQueryString() {
        return request.getQueryString();
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        return request.getParameterMap();
    }
}
