// Stand-in for com.caucho.server.connection.AbstractHttpRequest (Resin 3.1), not the library.
package com.caucho.server.connection;

import com.caucho.server.webapp.WebApp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** A request read from a connection: its request line and headers (no body), its query string's parameters. */
public class AbstractHttpRequest implements HttpServletRequest {

    private final Socket socket;

    private final CauchoResponse response;

    private final String method;

    private final String uri;

    private final String queryString;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private WebApp webApp;

    public AbstractHttpRequest(Socket socket, CauchoResponse response) throws IOException {
        this.socket = socket;
        this.response = response;
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ENGLISH), line.substring(colon + 1).trim());
        }
        method = requestLine[0];
        int question = requestLine[1].indexOf('?');
        uri = question < 0 ? requestLine[1] : requestLine[1].substring(0, question);
        queryString = question < 0 ? null : requestLine[1].substring(question + 1);
        if (queryString != null) {
            for (String pair : queryString.split("&")) {
                int equals = pair.indexOf('=');
                parameters.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        new String[]{equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8")});
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("the connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    public CauchoResponse getResponse() {
        return response;
    }

    public void setWebApp(WebApp webApp) {
        this.webApp = webApp;
    }

    public String getMethod() { return method; }
    public String getRequestURI() { return uri; }
    public StringBuffer getRequestURL() { return new StringBuffer("http://" + getHeader("Host") + uri); }
    public String getQueryString() { return queryString; }
    public String getContextPath() { return webApp.getContextPath(); }
    public String getServletPath() { return uri.substring(getContextPath().length()); }
    public String getPathInfo() { return null; }
    public String getPathTranslated() { return null; }
    public String getProtocol() { return "HTTP/1.1"; }
    public String getScheme() { return "http"; }
    public boolean isSecure() { return false; }
    public String getHeader(String name) { return headers.get(name.toLowerCase(Locale.ENGLISH)); }
    public Enumeration getHeaders(String name) {
        String value = getHeader(name);
        return Collections.enumeration(value == null ? Collections.<String>emptyList() : Collections.singletonList(value));
    }
    public Enumeration getHeaderNames() { return Collections.enumeration(headers.keySet()); }
    public int getIntHeader(String name) { return getHeader(name) == null ? -1 : Integer.parseInt(getHeader(name)); }
    public long getDateHeader(String name) { return -1; }
    public String getParameter(String name) { return parameters.containsKey(name) ? parameters.get(name)[0] : null; }
    public Enumeration getParameterNames() { return Collections.enumeration(parameters.keySet()); }
    public String[] getParameterValues(String name) { return parameters.get(name); }
    public Map getParameterMap() { return parameters; }
    public Object getAttribute(String name) { return attributes.get(name); }
    public Enumeration getAttributeNames() { return Collections.enumeration(attributes.keySet()); }
    public void setAttribute(String name, Object value) { attributes.put(name, value); }
    public void removeAttribute(String name) { attributes.remove(name); }
    public Cookie[] getCookies() { return null; }
    public String getRemoteAddr() { return socket.getInetAddress().getHostAddress(); }
    public String getRemoteHost() { return getRemoteAddr(); }
    public int getRemotePort() { return socket.getPort(); }
    public String getLocalAddr() { return socket.getLocalAddress().getHostAddress(); }
    public String getLocalName() { return getLocalAddr(); }
    public int getLocalPort() { return socket.getLocalPort(); }
    public String getServerName() { return getLocalAddr(); }
    public int getServerPort() { return getLocalPort(); }
    public String getCharacterEncoding() { return null; }
    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException { }
    public int getContentLength() { return -1; }
    public String getContentType() { return getHeader("Content-Type"); }
    public ServletInputStream getInputStream() { return null; }
    public BufferedReader getReader() { return null; }
    public Locale getLocale() { return Locale.getDefault(); }
    public Enumeration getLocales() { return Collections.enumeration(Collections.singletonList(getLocale())); }
    public RequestDispatcher getRequestDispatcher(String path) { return null; }
    public String getRealPath(String path) { return null; }
    public String getAuthType() { return null; }
    public String getRemoteUser() { return null; }
    public boolean isUserInRole(String role) { return false; }
    public Principal getUserPrincipal() { return null; }
    public String getRequestedSessionId() { return null; }
    public HttpSession getSession(boolean create) { return null; }
    public HttpSession getSession() { return null; }
    public boolean isRequestedSessionIdValid() { return false; }
    public boolean isRequestedSessionIdFromCookie() { return false; }
    public boolean isRequestedSessionIdFromURL() { return false; }
    public boolean isRequestedSessionIdFromUrl() { return false; }
}
