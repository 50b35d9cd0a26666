/*
 * Lets the agent read a Jetty request and change its response through one object that wraps an
 * HttpConnection. Each method looks up connection.getRequest() or connection.getResponse() at the
 * time it is called. The wrapped connection is the adapter's only state. Server.handle passes the
 * same adapter as both arguments of requestInitialized, so it serves as request, response and
 * cookie sink at once. The cookie and session methods return maps whose keys carry "http.cookie."
 * or "http.session." prefixes.
 */
package com.zenbevex.agent.plugin.jetty6;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.mortbay.jetty.HttpConnection;

public class JettyConnectionAdapter extends ExtendedRequest implements OutCookies, Response {
    /**
     * Set once and never replaced, so no request or response value is cached and results reflect
     * the connection at call time.
     */
    private final HttpConnection connection;

    public JettyConnectionAdapter(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getRequestURI() {
        return connection.getRequest().getRequestURI();
    }

    @Override
    public String getHeader(String name) {
        return connection.getRequest().getHeader(name);
    }

    @Override
    public String getRemoteUser() {
        return connection.getRequest().getRemoteUser();
    }

    @Override
    public Enumeration getParameterNames() {
        return connection.getRequest().getParameterNames();
    }

    @Override
    public String[] getParameterValues(String name) {
        return connection.getRequest().getParameterValues(name);
    }

    @Override
    public Object getAttribute(String name) {
        return connection.getRequest().getAttribute(name);
    }

    @Override
    public String getCookieValue(String key) {
        // The servlet API returns null rather than an empty array when the request has no cookies,
        // hence the guard below.
        final Cookie[] cookies = connection.getRequest().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // A null key throws NullPointerException here. With duplicates the first match
                // wins: cookies a=1 and a=2 give "1" for "a".
                if (key.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public int getStatus() throws Exception {
        return connection.getResponse().getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        // The status line's reason phrase, not a body message.
        return connection.getResponse().getReason();
    }

    @Override
    public void setHeader(String key, String value) {
        connection.getResponse().setHeader(key, value);
    }

    @Override
    public String getContentType() {
        return connection.getResponse().getContentType();
    }

    @Override
    public HeaderType getHeaderType() {
        // Fixed to HTTP for every request served through this adapter.
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        return connection.getRequest().getMethod();
    }

    @Override
    public String getRemoteAddr() {
        return connection.getRequest().getRemoteAddr();
    }

    @Override
    public String getRemoteHost() {
        return connection.getRequest().getRemoteHost();
    }

    @Override
    public String getSessionId() {
        // The id the client sent, which may name a session that no longer exists.
        return connection.getRequest().getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return connection.getRequest().getUserPrincipal();
    }

    @Override
    public Map<String, Object> getSessionAttribute() {
        // Passing false means no session is created. Without one, an empty map is returned.
        final HttpSession session = connection.getRequest().getSession(false);
        Map<String, Object> map = new HashMap<String, Object>();
        if (session != null) {
            // Only the keys listed by the agent are copied, and a null list gives an empty map.
            List<String> sessionKeys = AgentProxy.privateApi.getSessionKeys();
            if (sessionKeys != null) {
                for (String key : sessionKeys) {
                    Object value = session.getAttribute(key);
                    if (value != null) {
                        // Null values are skipped. For example, attribute "user" is stored as
                        // "http.session.user".
                        map.put("http.session." + key, value);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getCookieValues() {
        Map<String, String> map = new HashMap<String, String>();
        final Cookie[] cookies = connection.getRequest().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // A later cookie with the same name overwrites an earlier one: a=1 then a=2 leaves
                // "http.cookie.a" as "2".
                map.put("http.cookie." + cookie.getName(), cookie.getValue());
            }
        }
        return map;
    }

    @Override
    public void addCookie(String name, String value) {
        // Only name and value are set, so the cookie gets no explicit path or lifetime.
        connection.getResponse().addCookie(new Cookie(name, value));
    }
}
