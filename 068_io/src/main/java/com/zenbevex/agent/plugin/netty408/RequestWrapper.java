/*
 * Adapts a Netty HttpRequest to the agent's ExtendedRequest view. The constructor decodes the
 * Cookie header and the query parameters once, and the getters read from those copies or from the
 * request's headers. Members with no counterpart in the request return null.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import io.netty.handler.codec.http.Cookie;
import io.netty.handler.codec.http.CookieDecoder;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestWrapper extends ExtendedRequest {

    private final HttpRequest request;
    /**
     * Never null, because an absent Cookie header gives an empty set.
     */
    private final Set<Cookie> cookies;
    private final Map<String, String[]> parameters = new HashMap<>();

    public RequestWrapper(HttpRequest request) {
        this.request = request;
        if (request.headers().contains("Cookie")) {
            cookies = CookieDecoder.decode(request.headers().get("Cookie"));
        } else {
            cookies = Collections.emptySet();
        }
        // For example, the URI "/p?a=1&a=2&b=3" yields a=["1","2"] and b=["3"].
        QueryStringDecoder decoder = new QueryStringDecoder(request.getUri());
        Map<String, List<String>> params = decoder.parameters();
        for (String key : params.keySet()) {
            parameters.put(key, params.get(key).toArray(new String[0]));
        }
    }

    public String getRequestURI() {
        return request.getUri();
    }

    public String getRequestURL() {
        return request.getProtocolVersion().protocolName() + "://Unknown" + request.getUri();
    }

    public String getHeader(String name) {
        return request.headers().get(name);
    }

    public String getRemoteUser() {
        return null;
    }

    public java.util.Enumeration getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }

    /**
     * Returns null for a name that was not in the query string.
     */
    public java.lang.String[] getParameterValues(java.lang.String name) {
        return parameters.get(name);
    }

    public java.lang.Object getAttribute(java.lang.String name) {
        return null;
    }

    /**
     * Matching is exact and case-sensitive, and the first match in the set's iteration order wins.
     */
    public java.lang.String getCookieValue(java.lang.String name) {
        for (Cookie ck : cookies) {
            if (ck.getName().equals(name)) {
                return ck.getValue();
            }
        }
        return null;
    }

    public java.lang.String getRemoteHost() {
        return null;
    }

    public java.lang.String getSessionId() {
        return null;
    }

    public java.security.Principal getUserPrincipal() {
        return null;
    }

    public Object getSessionAttribute(java.lang.String sessionKey) {
        return null;
    }

    public java.lang.String getQueryString() {
        return null;
    }

    // ExtendedRequest
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public java.lang.String getMethod() {
        return request.getMethod().name();
    }

    /**
     * A new map is built on each call. When two cookies share a name, the one iterated later
     * overwrites the earlier.
     */
    public java.util.Map<String, String> getCookieMap() {
        Map<String, String> cookieMap = new HashMap<String, String>();
        if (cookies != null) {
            for (Cookie ck : cookies) {
                cookieMap.put(ck.getName(), ck.getValue());
            }
        }
        return cookieMap;
    }

    /**
     * Returns the internal map itself, so a caller's changes show up in later getParameterValues
     * and getParameterNames calls.
     */
    public java.util.Map<String, String[]> getParameterMap() {
        return parameters;
    }

}
