/*
 * Adapts the container's internal HTTP request to the agent's ExtendedRequest type, reading
 * everything through its request facade. Each getter checks the wrapped request and then its
 * facade, and returns null if either is missing. The facade is fetched again on each use. Session
 * attributes and cookies come back as maps with "http.session." and "http.cookie." key prefixes.
 * ResinRequestListener builds this wrapper at request start, and the finish hook builds it again
 * before the request ends.
 */
package com.zenbevex.agent.plugin.resin4;

import com.caucho.server.http.AbstractHttpRequest;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

public class ResinWebRequest extends ExtendedRequest {

    /**
     * May be null; checked before each use.
     */
    private final AbstractHttpRequest request;

    public ResinWebRequest(AbstractHttpRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestURI() {

        if (request != null) {
            // The facade can be null even when the request is set, so both levels are checked.
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getRequestURI());
            }
        }

        return null;
    }

    @Override
    public String getHeader(String header) {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getHeader(header));
            }
        }

        return null;
    }

    @Override
    public String getRemoteUser() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getRemoteUser());
            }
        }

        return null;
    }

    @Override
    public Enumeration getParameterNames() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getParameterNames());
            }
        }

        return null;
    }

    @Override
    public String[] getParameterValues(String key) {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getParameterValues(key));
            }
        }

        return null;
    }

    @Override
    public Object getAttribute(String key) {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getAttribute(key));
            }
        }

        return null;
    }

    /**
     * Matches names exactly and returns the first hit. cookieName must be non-null if any cookie
     * is present.
     */
    @Override
    public String getCookieValue(String cookieName) {

        if(null != request) {
            // A missing facade gives null, the same as in the other getters.
            if(null == request.getRequestFacade())
                return null;

            Cookie[] cookies = request.getRequestFacade().getCookies();

            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if(cookieName.equals(cookie.getName())) {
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

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getMethod());
            }
        }

        return null;
    }

    @Override
    public String getRemoteAddr() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getRemoteAddr());
            }
        }

        return null;
    }

    @Override
    public String getRemoteHost() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getRemoteHost());
            }
        }

        return null;
    }

    @Override
    public String getSessionId() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                // Returns the id the client sent rather than creating a session.
                return (request.getRequestFacade().getRequestedSessionId());
            }
        }

        return null;
    }

    @Override
    public Principal getUserPrincipal() {

        if (request != null) {
            if (request.getRequestFacade() != null) {
                return (request.getRequestFacade().getUserPrincipal());
            }
        }

        return null;
    }


    /**
     * Copies only the session attributes named in the agent's key list, dropping null values and
     * prefixing each key with "http.session.". A null request gives an empty map.
     */
    public Map<String, Object> getSessionAttribute() {

        Map<String, Object> attributes = new HashMap<String, Object>();

        if (null != request) {
            // A missing facade returns null rather than an empty map, so callers see null here but
            // an empty map for a null request.
            if (null == request.getRequestFacade()) {
                return null;
            }

            // Passing false avoids creating a session just to read it.
            HttpSession session = request.getRequestFacade().getSession(false);
            if (session != null) {

                List<String> sessionKeys = AgentProxy.privateApi.getSessionKeys();
                // Keys are looked up one at a time. With the list ["user","cart"] and only "user"
                // set, the map holds just "http.session.user".
                if (sessionKeys != null) {
                    for (String key : sessionKeys) {
                        Object value = session.getAttribute(key);
                        if (value != null) {
                            attributes.put("http.session." + key, value);
                        }
                    }
                }
            }
        }

        return attributes;
    }


    /**
     * Adds one entry per cookie under "http.cookie." plus its name; when a name repeats, the value
     * seen last is kept.
     */
    public Map<String, String> getCookieValues() {
        Map<String, String> cookieValues = new HashMap<String, String>();

        if (null != request) {
            // Follows the same null-versus-empty rule as getSessionAttribute.
            if (null == request.getRequestFacade()) {
                return null;
            }

            Cookie[] cookies = request.getRequestFacade().getCookies();

            // Under the servlet API, a request with no cookies yields null here, and the map stays
            // empty.
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    cookieValues.put("http.cookie." + cookie.getName(), cookie.getValue());
                }
            }
        }


        return cookieValues;
    }
}
