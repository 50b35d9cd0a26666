// Stand-in for com.caucho.server.webapp.WebApp (Resin 3.1), not the library.
package com.caucho.server.webapp;

import com.caucho.server.connection.AbstractHttpRequest;
import com.caucho.server.connection.AbstractHttpResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * A web app, its own ServletContext: init() creates the objects of its listeners; a request runs as Resin's
 * filter chain runs it: the request listeners' requestInitialized, the servlet mapped to the path (an error
 * answers 500), the response finished (its headers written), then requestDestroyed.
 */
public class WebApp implements ServletContext {

    private final String contextPath;

    protected final List<Listener> listeners = new ArrayList<Listener>();

    protected final List<Object> listenerObjects = new ArrayList<Object>();

    private final Map<String, Servlet> servlets = new HashMap<String, Servlet>();

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public WebApp(String contextPath) {
        this.contextPath = contextPath;
    }

    public void init() throws Exception {
        for (Listener listener : listeners) {
            Object object = listener.createListenerObject();
            if (object != null) {
                listenerObjects.add(object);
            }
        }
    }

    public void addListener(Listener listener) throws Exception {
        listeners.add(listener);
    }

    /** Creates and initializes a servlet, mapped to an exact path. */
    public void addServlet(final String name, String className, String urlPattern) throws Exception {
        Servlet servlet = (Servlet) Class.forName(className).newInstance();
        servlet.init(new ServletConfig() {
            public String getServletName() { return name; }
            public ServletContext getServletContext() { return WebApp.this; }
            public String getInitParameter(String parameter) { return null; }
            public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.emptyList()); }
        });
        servlets.put(urlPattern, servlet);
    }

    public void service(AbstractHttpRequest request, AbstractHttpResponse response) {
        ServletRequestEvent event = new ServletRequestEvent(this, request);
        for (Object listener : listenerObjects) {
            if (listener instanceof ServletRequestListener) {
                ((ServletRequestListener) listener).requestInitialized(event);
            }
        }
        try {
            Servlet servlet = servlets.get(request.getServletPath());
            if (servlet == null) {
                response.sendError(404);
            } else {
                servlet.service(request, response);
            }
        } catch (Exception e) {
            log("servlet failed", e);
            response.setStatus(500);
        } finally {
            response.finish();
            for (int i = listenerObjects.size() - 1; i >= 0; i--) {
                if (listenerObjects.get(i) instanceof ServletRequestListener) {
                    ((ServletRequestListener) listenerObjects.get(i)).requestDestroyed(event);
                }
            }
        }
    }

    public String getContextPath() {
        return contextPath;
    }

    public String getServerInfo() { return "Resin/3.1"; }
    public String getServletContextName() { return null; }
    public String getInitParameter(String name) { return null; }
    public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.emptyList()); }
    public Object getAttribute(String name) { return attributes.get(name); }
    public Enumeration getAttributeNames() { return Collections.enumeration(attributes.keySet()); }
    public void setAttribute(String name, Object value) { attributes.put(name, value); }
    public void removeAttribute(String name) { attributes.remove(name); }
    public void log(String message) { System.err.println(message); }
    public void log(Exception e, String message) { log(message, e); }
    public void log(String message, Throwable t) { System.err.println(message + ": " + t); }
    public int getMajorVersion() { return 2; }
    public int getMinorVersion() { return 5; }
    public ServletContext getContext(String uri) { return null; }
    public String getMimeType(String file) { return null; }
    public Set getResourcePaths(String path) { return null; }
    public URL getResource(String path) { return null; }
    public InputStream getResourceAsStream(String path) { return null; }
    public RequestDispatcher getRequestDispatcher(String path) { return null; }
    public RequestDispatcher getNamedDispatcher(String name) { return null; }
    public Servlet getServlet(String name) { return null; }
    public Enumeration getServlets() { return Collections.enumeration(servlets.values()); }
    public Enumeration getServletNames() { return Collections.enumeration(Collections.emptyList()); }
    public String getRealPath(String path) { return null; }
}
