/*
 * Adapts a Netty HttpRequest to the agent's ExtendedRequest view. Cookies and query parameters are
 * parsed once in the constructor and then served by the getters, while header, URI and method
 * lookups go straight to the wrapped request. Members with no Netty source here, such as remote
 * user, session, attributes and principal, return null.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import io.netty.handler.codec.http.Cookie;
import io.netty.handler.codec.http.CookieDecoder;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NettyRequest extends ExtendedRequest {

    private final HttpRequest request;

    private final Set<Cookie> cookies;

    private final Map<String, List<String>> parameters;

    public NettyRequest(HttpRequest request) {
        this.request = request;
        // Without a Cookie header an empty set is used, so the cookie lookups loop over nothing
        // instead of hitting a null.
        if (request.headers().contains("Cookie")) {
            this.cookies = CookieDecoder.decode(request.headers().get("Cookie"));
        } else {
            this.cookies = Collections.emptySet();
        }
        // Parameters come only from the query string of the URI, e.g. /a?x=1&x=2 gives x mapped to
        // [1, 2]; no request body is read.
        this.parameters = (new QueryStringDecoder(request.getUri())).parameters();
    }

    public String getRequestURI() {
        return request.getUri();
    }

    public String getHeader(String name) {
        return request.headers().get(name);
    }

    public String getRemoteUser() {
        return null;
    }

    public Enumeration getParameterNames() {
        return Collections.enumeration(this.parameters.keySet());
    }

    public String[] getParameterValues(String name) {
        List<String> list = this.parameters.get(name);
        // A name absent from the query string gives null, not an empty array.
        return list == null ? null : list.toArray(new String[0]);
    }

    public Object getAttribute(String name) {
        return null;
    }

    public String getCookieValue(String name) {
        // Linear scan over the decoded set; if two cookies share a name, whichever the set yields
        // first wins.
        for (Cookie cookie : this.cookies) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    public String getRemoteHost() {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public Map<String, Object> getSessionAttribute() {
        return null;
    }

    public Map<String, String> getCookieValues() {
        Map<String, String> result = new HashMap<String, String>();

        if (this.cookies != null) {
            for (Cookie cookie : this.cookies) {
                // Each key is the literal prefix followed by the cookie name; cookies with the
                // same name overwrite each other in the map.
                result.put("htttp.cookie." + cookie.getName(), cookie.getValue());
            }
        }

        return result;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        return request.getMethod().name();
    }

}
