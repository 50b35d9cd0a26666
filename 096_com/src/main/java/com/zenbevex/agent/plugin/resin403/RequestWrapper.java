/*
 * Adapts a servlet HttpServletRequest to the agent's ExtendedRequest type. Every request-backed
 * getter returns null when the wrapped request is null, and the two map builders then return an
 * empty map. Most getters delegate directly. getSessionId reports the client-requested session id,
 * and getCookieValue scans the cookie array linearly. getSessionAttribute copies only the session
 * keys the agent lists, and getCookieValues copies all cookies; both prefix their keys with
 * http.session. or http.cookie.
 */
package com.zenbevex.agent.plugin.resin403;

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

public class RequestWrapper extends ExtendedRequest {

    /**
     * May be null; every method that reads it checks for null first.
     */
    private final HttpServletRequest request;

    public RequestWrapper(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestURI() {
        if (this.request != null) {
            return this.request.getRequestURI();
        } else {
            return null;
        }
    }

    @Override
    public String getHeader(String key) {
        if (this.request != null) {
            return this.request.getHeader(key);
        } else {
            return null;
        }
    }

    @Override
    public String getRemoteUser() {
        if (this.request != null) {
            return this.request.getRemoteUser();
        } else {
            return null;
        }
    }

    @Override
    public Enumeration getParameterNames() {
        if (this.request != null) {
            return this.request.getParameterNames();
        } else {
            return null;
        }
    }

    @Override
    public String[] getParameterValues(String name) {
        if (this.request != null) {
            return this.request.getParameterValues(name);
        } else {
            return null;
        }
    }

    @Override
    public Object getAttribute(String name) {
        if (this.request != null) {
            return this.request.getAttribute(name);
        } else {
            return null;
        }
    }

    @Override
    public String getCookieValue(String key) {
        // Returns the value of the first cookie whose name equals key, or null with no cookies or
        // no match; for cookies theme=dark and lang=en, key "theme" yields "dark". key must be
        // non-null because equals is called on it.
        if (this.request != null) {
            Cookie[] cookies = this.request.getCookies();

            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (key.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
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
        if (this.request != null) {
            return this.request.getMethod();
        } else {
            return null;
        }
    }

    public String getRemoteAddr() {
        if (this.request != null) {
            return this.request.getRemoteAddr();
        } else {
            return null;
        }
    }

    public String getRemoteHost() {
        if (this.request != null) {
            return this.request.getRemoteHost();
        } else {
            return null;
        }
    }

    @Override
    public String getSessionId() {
        if (this.request != null) {
            // getRequestedSessionId gives the id the client sent, which may not match a session
            // that is currently valid on the server.
            return this.request.getRequestedSessionId();
        } else {
            return null;
        }
    }

    @Override
    public Principal getUserPrincipal() {
        if (this.request != null) {
            return this.request.getUserPrincipal();
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getSessionAttribute() {
        // A new map is built on every call. It stays empty unless a session already exists and the
        // agent supplies a non-null key list.
        Map<String, Object> result = new HashMap<String, Object>();

        if (this.request != null) {
            // Passing false means a missing session is not created just to read it.
            HttpSession session = this.request.getSession(false);

            if (session != null) {
                List<String> sessionKeys = AgentProxy.privateApi.getSessionKeys();

                if (sessionKeys != null) {
                    // Only keys named by the agent are copied, and null attributes are skipped;
                    // key user with value u1 becomes the entry http.session.user mapped to u1.
                    for (String key : sessionKeys) {
                        Object tmp = session.getAttribute(key);
                        if (tmp != null) {
                            result.put("http.session." + key, tmp);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Map<String, String> getCookieValues() {

        // Every cookie goes in under http.cookie. plus its name; with two cookies of the same
        // name, the later one in the array overwrites the earlier, so theme=a then theme=b leaves
        // http.cookie.theme mapped to b.
        Map<String, String> result = new HashMap<String, String>();

        if (this.request != null) {
            Cookie[] cookies = this.request.getCookies();

            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    result.put("http.cookie." + cookie.getName(), cookie.getValue());
                }
            }
        }
        return result;
    }
}
