// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

/** The servlet request of a protocol request: its line, headers, cookies and attributes. No sessions, users or body. */
public class HttpServletRequestImpl extends AbstractCauchoRequest implements CauchoRequest {
    private AbstractHttpRequest _request;
    private final Map<String, Object> _attributes = new LinkedHashMap<String, Object>();

    public HttpServletRequestImpl(AbstractHttpRequest request) {
        _request = request;
    }

    public HttpServletResponseImpl getResponse() {
        return _request.getResponseFacade();
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }

    public Enumeration<String> getAttributeNames() {
        return Collections.enumeration(new ArrayList<String>(_attributes.keySet()));
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        _attributes.remove(name);
    }

    public Cookie[] getCookies() {
        String header = getHeader("Cookie");
        if (header == null) {
            return null;
        }
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (String pair : header.split(";")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                cookies.add(new Cookie(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim()));
            }
        }
        return cookies.toArray(new Cookie[0]);
    }

    public String getHeader(String name) {
        return _request.getHeader(name);
    }

    public Enumeration<String> getHeaders(String name) {
        List<String> values = _request._headers.get(name);
        return Collections.enumeration(values == null ? Collections.<String>emptyList() : values);
    }

    public Enumeration<String> getHeaderNames() {
        return Collections.enumeration(new ArrayList<String>(_request._headers.keySet()));
    }

    public String getMethod() {
        return _request._method;
    }

    public String getRequestURI() {
        return _request._uri;
    }

    public StringBuffer getRequestURL() {
        return new StringBuffer(getScheme()).append("://").append(getServerName()).append(':').append(getServerPort()).append(getRequestURI());
    }

    public String getQueryString() {
        return _request._queryString;
    }

    public String getProtocol() {
        return _request._protocol;
    }

    public String getScheme() {
        return "http";
    }

    public boolean isSecure() {
        return false;
    }

    public String getServerName() {
        String host = getHeader("Host");
        return host == null ? getLocalAddr() : host.replaceFirst(":\\d+$", "");
    }

    public int getServerPort() {
        return getLocalPort();
    }

    public String getContextPath() {
        return _request.getWebApp().getContextPath();
    }

    public String getServletPath() {
        return getRequestURI().substring(getContextPath().length());
    }

    public String getPathInfo() {
        return null;
    }

    public ServletContext getServletContext() {
        return _request.getWebApp().getServletContext();
    }

    public DispatcherType getDispatcherType() {
        return DispatcherType.REQUEST;
    }

    public boolean isAsyncStarted() {
        return false;
    }

    public String getCharacterEncoding() {
        return null;
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getLocalAddr() {
        return _request.getLocalAddr();
    }

    public int getLocalPort() {
        return _request.getLocalPort();
    }

    public String getRemoteAddr() {
        return _request.getRemoteAddr();
    }

    public String getRemoteHost() {
        return getRemoteAddr();
    }

    public int getRemotePort() {
        return _request.getRemotePort();
    }

    public String getRemoteUser() {
        return null;
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public String getRequestedSessionId() {
        return null;
    }

    public HttpSession getSession(boolean create) {
        if (create) {
            throw new UnsupportedOperationException("sessions are not in the Resin stand-in");
        }
        return null;
    }

    /** Forgets the request's attributes once it is done. */
    protected void finishRequest() throws IOException {
        _attributes.clear();
    }
}
