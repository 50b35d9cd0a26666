/*
 * Adapts a Netty HttpRequest to the agent's request model; NettyDispatcher attaches one to the
 * server transaction. Cookies and query parameters are decoded once in the constructor and kept,
 * so later changes to the request are not seen by those getters. URI, headers and method are read
 * live. Remote user, host, session, principal and attributes return null.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import io.netty.handler.codec.http.Cookie;
import io.netty.handler.codec.http.CookieDecoder;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NettyRequest extends ExtendedRequest {

    private final HttpRequest request;
    private final Set<Cookie> cookies;
    private final Map<String, List<String>> parameters;

    public NettyRequest(HttpRequest request) {
        this.request = request;
        // Without a Cookie header the set is empty rather than null, so the cookie getters never
        // meet a null set from here.
        if (request.headers().contains(HttpHeaders.Names.COOKIE)) {
            this.cookies = CookieDecoder.decode(request.headers().get(HttpHeaders.Names.COOKIE));
        } else {
            this.cookies = Collections.emptySet();
        }
        // Parameters come from the query part of the URI: "/p?x=1&x=2" maps x to ["1","2"].
        this.parameters = new QueryStringDecoder(request.getUri()).parameters();
    }

    @Override
    public String getRequestURI() {
        return request.getUri();
    }

    @Override
    public String getHeader(String key) {
        return request.headers().get(key);
    }

    @Override
    public String getRemoteUser() {
        return null;
    }

    @Override
    public Enumeration getParameterNames() {
        return Collections.enumeration(this.parameters.keySet());
    }

    @Override
    public String[] getParameterValues(String key) {
        List values = this.parameters.get(key);
        // A name absent from the query yields null, not an empty array.
        return values == null ? null : (String[]) values.toArray(new String[0]);
    }

    @Override
    public Object getAttribute(String name) {
        return null;
    }

    @Override
    public String getCookieValue(String key) {
        // Returns the value of the first cookie, in the set's iteration order, whose name equals
        // key exactly. Returns null when none matches or the set is empty.
        Iterator<Cookie> iterator = cookies.iterator();
        Cookie cookie;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            cookie = iterator.next();
        } while (!cookie.getName().equals(key));
        return cookie.getValue();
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
    public Map<String, Object> getSessionAttribute() {
        return null;
    }

    @Override
    public Map<String, String> getCookieValues() {
        // Keys are the cookie names behind a fixed prefix; a duplicate name keeps the last value
        // put.
        Map result = new HashMap();
        if (this.cookies != null) {
            for (Cookie c : this.cookies) {
                result.put("htttp.cookie."+c.getName(), c.getValue());
            }
        }
        return result;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        return request.getMethod().name();
    }
    
}
