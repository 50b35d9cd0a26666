/*
 * Wraps a servlet HttpServletRequest as the agent's ExtendedRequest. Most methods pass straight
 * through to the wrapped request. Three lookups are added on top: one cookie by name, session
 * attributes chosen by the agent's session key list, and every cookie as a prefixed map.
 */
package com.zenbevex.agent.plugin.jboss4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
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
        return request.getRequestURI();
    }

    public String getHeader(String name) {
        return request.getHeader(name);
    }

    public String getRemoteUser() {
        return request.getRemoteUser();
    }

    public Enumeration getParameterNames() {
        return request.getParameterNames();
    }

    public String[] getParameterValues(String name) {
        return request.getParameterValues(name);
    }

    public Object getAttribute(String name) {
        return request.getAttribute(name);
    }

    /**
     * Scans the cookies in order and returns the first one whose name matches. It returns null
     * when the request has no cookies or none match. A null name throws NullPointerException once
     * any cookie exists.
     */
    public String getCookieValue(String name) {
        final Cookie[] cookies = request.getCookies();

        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public String getMethod() {
        return request.getMethod();
    }

    public String getRemoteAddr() {
        return request.getRemoteAddr();
    }

    public String getRemoteHost() {
        return request.getRemoteHost();
    }

    /**
     * Returns the session id the client sent, not one read from a live session, so it may be null
     * or refer to an expired session.
     */
    public String getSessionId() {
        return request.getRequestedSessionId();
    }

    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    public Map<String, Object> getSessionAttribute() {
        // getSession(false) never creates a session, so reading attributes leaves the request
        // unchanged; without a session the map stays empty.
        HttpSession session = request.getSession(false);
        Map<String, Object> map = new HashMap<String, Object>();
        if (session != null) {
            // Only keys listed by the agent are read; a null list leaves the map empty.
            List<String> list = AgentProxy.privateApi.getSessionKeys();
            if (list != null) {
                for (String key : list) {
                    Object value = session.getAttribute(key);
                    // Null attributes are skipped, and each stored key is prefixed, so key user
                    // becomes http.session.user.
                    if (value != null)
                        map.put("http.session." + key, value);
                }
            }

        }
        return map;
    }

    public Map<String, String> getCookieValues() {
        Map<String, String> map = new HashMap<String, String>();
        final Cookie[] cookies = request.getCookies();

        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // If two cookies share a name, the later one overwrites the earlier in this map,
                // while getCookieValue returns the first.
                map.put("http.cookie." + cookie.getName(), cookie.getValue());
            }
        }
        return map;
    }
}
