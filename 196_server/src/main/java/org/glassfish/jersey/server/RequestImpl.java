/*
 * Adapts Jersey's ContainerRequest to the agent's ExtendedRequest view. Each getter reads straight
 * from the wrapped request on every call, so values reflect the request at the moment of the call.
 * Parameters, attributes, remote address and host, session id and session attributes are always
 * returned as null. Cookies are exposed both one at a time and as a prefixed map.
 */
package org.glassfish.jersey.server;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.SecurityContext;

public class RequestImpl extends ExtendedRequest {
    private final ContainerRequest request;

    public RequestImpl(final ContainerRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestURI() {
        // Only the path of the request URI is returned, so the query string is not included.
        return request.getRequestUri().getPath();
    }

    @Override
    public String getHeader(final String name) {
        return request.getHeaderString(name);
    }

    @Override
    public String getRemoteUser() {
        // A null security context or principal yields null instead of throwing.
        final SecurityContext securityContext = request.getSecurityContext();
        if (securityContext != null) {
            final Principal userPrincipal = securityContext.getUserPrincipal();
            if (userPrincipal != null) {
                return userPrincipal.getName();
            }
        }
        return null;
    }

    @Override
    public Enumeration getParameterNames() {
        return null;
    }

    @Override
    public String[] getParameterValues(final String name) {
        return null;
    }

    @Override
    public Object getAttribute(final String name) {
        return null;
    }

    @Override
    public String getCookieValue(final String name) {
        // An absent cookie name makes the lookup return null, and this method then returns null as
        // well.
        final Cookie c = request.getCookies().get(name);
        return c == null ? null : c.getValue();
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
        return null;
    }

    @Override
    public String getRemoteHost() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getSecurityContext().getUserPrincipal();
    }

    @Override
    public Map<String, Object> getSessionAttribute() {
        return null;
    }

    @Override
    public Map<String, String> getCookieValues() {
        // A new map is built on each call. For example, a cookie sid=abc is stored under the key
        // "htttp.cookie.sid" with the value "abc". When the request has no cookie map, an empty
        // map is returned.
        final Map<String, String> map = new HashMap<String, String>();
        final Map<String, Cookie> cookies = request.getCookies();
        if (cookies != null) {
            final Set<String> keySet = cookies.keySet();
            for (final String key : keySet) {
                final Cookie cookie = cookies.get(key);
                map.put("htttp.cookie." + cookie.getName(), cookie.getValue());
            }
        }
        return map;
    }
}
