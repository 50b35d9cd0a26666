// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

import weblogic.servlet.internal.async.AsyncContextImpl;

/** A request held in memory: what a test sets is what the getters return. */
public class ServletRequestImpl implements HttpServletRequest {
    private String method;
    private String requestURI;
    private String queryString;
    private String remoteAddr = "127.0.0.1";
    private String characterEncoding;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private Cookie[] cookies;
    private ServletResponseImpl response;
    private AsyncContextImpl asyncContext;

    public ServletRequestImpl(String method, String requestURI) {
        this.method = method;
        this.requestURI = requestURI;
    }

    public ServletResponseImpl getResponse() { return response; }

    void setResponse(ServletResponseImpl response) { this.response = response; }

    public void setHeader(String name, String value) { headers.put(name, value); }

    public void setParameter(String name, String... values) { parameters.put(name, values); }

    public void setQueryString(String queryString) { this.queryString = queryString; }

    public void setRemoteAddr(String remoteAddr) { this.remoteAddr = remoteAddr; }

    public void setCookies(Cookie... cookies) { this.cookies = cookies; }

    /** Forgets the attributes, parameters and async state, ready for the next request. */
    void reset() {
        attributes.clear();
        parameters.clear();
        asyncContext = null;
    }

    // ServletRequest

    public Object getAttribute(String name) { return attributes.get(name); }
    public Enumeration<String> getAttributeNames() { return Collections.enumeration(new ArrayList<String>(attributes.keySet())); }
    public String getCharacterEncoding() { return characterEncoding; }
    public void setCharacterEncoding(String env) throws UnsupportedEncodingException { characterEncoding = env; }
    public int getContentLength() { return -1; }
    public long getContentLengthLong() { return -1L; }
    public String getContentType() { return headers.get("Content-Type"); }
    public ServletInputStream getInputStream() throws IOException { throw new IOException("stand-in request has no body"); }

    public String getParameter(String name) {
        String[] values = parameters.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    public Enumeration<String> getParameterNames() { return Collections.enumeration(new ArrayList<String>(parameters.keySet())); }
    public String[] getParameterValues(String name) { return parameters.get(name); }
    /** Raw Map, as the weave classes of 030 and 225 declare it (and as 002, 038, 042, 224 pass it to noticeError). */
    @SuppressWarnings("rawtypes")
    public Map getParameterMap() { return Collections.unmodifiableMap(parameters); }
    public String getProtocol() { return "HTTP/1.1"; }
    public String getScheme() { return "http"; }
    public String getServerName() { return "localhost"; }
    public int getServerPort() { return 80; }
    public BufferedReader getReader() throws IOException { return new BufferedReader(new StringReader("")); }
    public String getRemoteAddr() { return remoteAddr; }
    public String getRemoteHost() { return remoteAddr; }
    public void setAttribute(String name, Object o) { attributes.put(name, o); }
    public void removeAttribute(String name) { attributes.remove(name); }
    public Locale getLocale() { return Locale.getDefault(); }
    public Enumeration<Locale> getLocales() { return Collections.enumeration(Arrays.asList(Locale.getDefault())); }
    public boolean isSecure() { return false; }
    public RequestDispatcher getRequestDispatcher(String path) { return null; }
    public String getRealPath(String path) { return null; }
    public int getRemotePort() { return 0; }
    public String getLocalName() { return "localhost"; }
    public String getLocalAddr() { return "127.0.0.1"; }
    public int getLocalPort() { return 80; }
    public ServletContext getServletContext() { return null; }
    public AsyncContext startAsync() { return startAsync(this, response); }

    public AsyncContext startAsync(ServletRequest req, ServletResponse resp) {
        asyncContext = new AsyncContextImpl(req, resp);
        return asyncContext;
    }

    public boolean isAsyncStarted() { return asyncContext != null && !asyncContext.isCompleted(); }
    public boolean isAsyncSupported() { return true; }

    public AsyncContext getAsyncContext() {
        if (asyncContext == null) {
            throw new IllegalStateException("async not started");
        }
        return asyncContext;
    }

    public DispatcherType getDispatcherType() { return DispatcherType.REQUEST; }

    // HttpServletRequest

    public String getAuthType() { return null; }
    public Cookie[] getCookies() { return cookies; }
    public long getDateHeader(String name) { return -1L; }
    public String getHeader(String name) { return headers.get(name); }

    public Enumeration<String> getHeaders(String name) {
        String value = headers.get(name);
        List<String> list = value == null ? Collections.<String>emptyList() : Collections.singletonList(value);
        return Collections.enumeration(list);
    }

    public Enumeration<String> getHeaderNames() { return Collections.enumeration(new ArrayList<String>(headers.keySet())); }

    public int getIntHeader(String name) {
        String value = headers.get(name);
        return value == null ? -1 : Integer.parseInt(value);
    }

    public String getMethod() { return method; }
    public String getPathInfo() { return null; }
    public String getPathTranslated() { return null; }
    public String getContextPath() { return ""; }
    public String getQueryString() { return queryString; }
    public String getRemoteUser() { return null; }
    public boolean isUserInRole(String role) { return false; }
    public Principal getUserPrincipal() { return null; }
    public String getRequestedSessionId() { return null; }
    public String getRequestURI() { return requestURI; }
    public StringBuffer getRequestURL() { return new StringBuffer("http://localhost").append(requestURI); }
    public String getServletPath() { return requestURI; }
    public HttpSession getSession(boolean create) { return null; }
    public HttpSession getSession() { return null; }
    public String changeSessionId() { throw new IllegalStateException("stand-in request has no session"); }
    public boolean isRequestedSessionIdValid() { return false; }
    public boolean isRequestedSessionIdFromCookie() { return false; }
    public boolean isRequestedSessionIdFromURL() { return false; }
    public boolean isRequestedSessionIdFromUrl() { return false; }
    public boolean authenticate(HttpServletResponse response) { return false; }
    public void login(String username, String password) throws ServletException { throw new ServletException("stand-in request has no login"); }
    public void logout() { }
    public Collection<Part> getParts() { return Collections.emptyList(); }
    public Part getPart(String name) { return null; }
    public <T extends HttpUpgradeHandler> T upgrade(Class<T> handlerClass) throws ServletException { throw new ServletException("stand-in request has no upgrade"); }
}
