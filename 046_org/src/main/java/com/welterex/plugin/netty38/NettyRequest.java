/*
 * Adapts a Netty 3 DefaultHttpRequest to the agent's ExtendedRequest view. The constructor parses
 * everything once. It reads cookies from the Cookie header and parameters from the URI query
 * string, and stores them in final fields that the getters read. URI, header and method lookups go
 * straight to the wrapped request, while the session, user, remote-address, attribute and
 * query-string getters return null.
 */
package com.welterex.plugin.netty38;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.netty.handler.codec.http.Cookie;
import org.jboss.netty.handler.codec.http.CookieDecoder;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;

public class NettyRequest extends ExtendedRequest {
    /**
     * One static decoder serves all instances, and each constructor call passes it the whole
     * Cookie header string.
     */
    private static CookieDecoder cookieDecoder = new CookieDecoder();

    private final HttpRequest request;
    private final Set<Cookie> cookies;
    private final Map<String, String[]> parameterMap = new HashMap<String, String[]>();

    public NettyRequest(DefaultHttpRequest request) {
        this.request = request;
        // With no Cookie header the set is empty rather than null, so getCookieValue and
        // getCookieMap can iterate it without a check.
        if (request.headers().names().contains(HttpHeaders.Names.COOKIE)) {
            this.cookies = NettyRequest.cookieDecoder.decode(request.headers().get(HttpHeaders.Names.COOKIE));
        } else {
            this.cookies = Collections.emptySet();
        }

        // Only the query part of the URI is decoded, and each name maps to all its values in
        // order: "/a?x=1&x=2&y=3" gives x -> ["1","2"] and y -> ["3"].
        final Map<String, List<String>> params = new QueryStringDecoder(request.getUri()).getParameters();

        for (String name : params.keySet()) {
            this.parameterMap.put(name, params.get(name).toArray(new String[0]));
        }
    }

    public String getRequestURI() {
        return this.request.getUri();
    }

    /**
     * This isn't a true URL as we don't have access to the full URL details.
     */
    public String getRequestURL() {
        // The scheme part is the protocol name of the request's version, so an HTTP/1.1 request
        // starts with "HTTP".
        return this.request.getProtocolVersion().getProtocolName() + "://Unknown/" + this.request.getUri();
    }

    public String getHeader(String name) {
        return this.request.headers().get(name);
    }

    public String getRemoteUser() {
        return null;
    }

    public Enumeration getParameterNames() {
        return Collections.enumeration(this.parameterMap.keySet());
    }

    public String[] getParameterValues(String name) {
        // Returns null for a name absent from the query string. Otherwise it returns the array
        // held in the map.
        return this.parameterMap.get(name);
    }

    public Object getAttribute(String name) {
        return null;
    }


    @Override
    public String getCookieValue(String name) {
        // This is a linear scan, and when names are duplicated the first match the set yields
        // wins.
        for (final Cookie cookie : this.cookies) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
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
        return null;
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        return null;
    }

    @Override
    public String getQueryString() {
        return null;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        HttpMethod method = this.request.getMethod();
        // A request with no method is reported as GET.
        if (method != null) {
            return method.getName();
        } else{
            return HttpMethod.GET.getName();
        }
    }

    public boolean canBack() {
        return true;
    }

    public Map<String, String> getCookieMap() {
        // Builds a new map on every call, and when two cookies share a name the one iterated last
        // overwrites the earlier value.
        Map<String, String> map = new HashMap<String, String>();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                map.put(cookie.getName(), cookie.getValue());
            }
        }
        return map;
    }

    public Map<String, String[]> getParameterMap() {
        // Returns the internal map itself, so changes made through it show up in getParameterNames
        // and getParameterValues.
        return parameterMap;
    }
}
