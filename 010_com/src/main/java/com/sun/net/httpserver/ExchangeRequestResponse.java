/*
 * Wraps a built-in HTTP server exchange so the agent can read request data and the response status
 * and headers through the ExtendedRequest and Response types. This package's HttpHandler builds
 * one per exchange and passes the same object as both request and response. Reads go straight to
 * the live exchange, so values reflect its state at call time. Fields the exchange has no source
 * for return null or empty maps.
 */
package com.sun.net.httpserver;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class ExchangeRequestResponse extends ExtendedRequest implements Response {

    private final HttpExchange exchange;

    public ExchangeRequestResponse(HttpExchange exchange) {
        this.exchange = exchange;
    }

    /**
     * Reads the code the exchange has recorded, which the JDK server reports as -1 until response
     * headers are sent.
     */
    public int getStatus() throws Exception {
        return exchange.getResponseCode();
    }

    public String getStatusMessage() throws Exception {
        return null;
    }

    /**
     * Appends rather than replaces, so setting the same name twice leaves two values.
     */
    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    public String getContentType() {
        return "text/xml";
    }

    public String getResponseHeader(String key) {
        return exchange.getResponseHeaders().getFirst(key);
    }

    /**
     * Path only: the query string and host are left out.
     */
    public String getRequestURI() {
        return exchange.getRequestURI().getPath();
    }

    public String getRequestURL() {
        // getProtocol returns the protocol string, for example HTTP/1.1, and the host part is the
        // fixed word Unknown.
        return exchange.getProtocol() + "://Unknown/" + exchange.getRequestURI().getPath();
    }

    public String getHeader(String name) {
        List<String> list = exchange.getRequestHeaders().get(name);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }


    public String getRemoteUser() {
        return null;
    }

    public Enumeration getParameterNames() {
        return null;
    }

    public String[] getParameterValues(String name) {
        return null;
    }

    public Object getAttribute(String name) {
        return null;
    }

    public String getCookieValue(String name) {
        return null;
    }

    public String getRemoteAddr() {
        return exchange.getRemoteAddress().toString();
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public String getMethod() {
        return exchange.getRequestMethod();
    }

    public String getRemoteHost() {
        return exchange.getRemoteAddress().getHostName();
    }

    public String getSessionId() {
        return null;
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public Object getSessionAttribute(String sessionKey) {
        return null;
    }

    public Map<String, String> getCookieMap() {
        return Collections.emptyMap();
    }

    public Map<String, String[]> getParameterMap() {
        return Collections.emptyMap();
    }

    public String getQueryString() {
        return null;
    }
}
