package com.zenbevex.agent.plugin.netty_3_4;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Request;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.netty.handler.codec.http.Cookie;
import org.jboss.netty.handler.codec.http.CookieDecoder;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;

/**
 * The agent's view of a Netty 3.4 HTTP request: headers, query parameters and cookies.
 */
public class NettyHttpRequest implements Request {
    private final HttpRequest request;
    private static CookieDecoder COOKIE_DECODER = new CookieDecoder();
    private final Set<Cookie> cookies;
    private final Map<String,List<String>> parameters;


    public NettyHttpRequest(DefaultHttpRequest httpRequest) {
        this.request = httpRequest;
        if (httpRequest.getHeaderNames().contains("Cookie")) {
            cookies = COOKIE_DECODER.decode(httpRequest.getHeader("Cookie"));
        } else {
            cookies = Collections.emptySet();
        }

        parameters = new QueryStringDecoder(request.getUri()).getParameters();
    }

    public String getRequestURI() {
        return request.getUri();
    }

    public String getHeader(String name) {
        return request.getHeader(name);
    }

    public String getRemoteUser() {
        return null;
    }

    public Enumeration getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }

    public String[] getParameterValues(String name) {
        List values = parameters.get(name);
        if (values == null) {
            return null;
        }
        return (String[]) values.toArray(new String[0]);
    }

    public Object getAttribute(String name) {
        return null;
    }

    public boolean canBack() {
        return true;
    }

    public String getCookieValue(String name) {
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    public String getRemoteAddr() {
        return null;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

}
