// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.webapp;

import com.caucho.server.http.HttpServletRequestImpl;
import com.caucho.server.http.HttpServletResponseImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * A web app: servlets by path, initialized by init(), and the request listeners it was given. Its servlet
 * context answers the context path and the server's name; its other members fail.
 */
public class WebApp {
    private final String _contextPath;
    private final Map<String, Servlet> _servlets = new LinkedHashMap<String, Servlet>();
    private final Map<String, String> _names = new LinkedHashMap<String, String>();
    private final List<ServletRequestListener> _requestListeners = new CopyOnWriteArrayList<ServletRequestListener>();
    private final ErrorPageManager _errorPageManager = new ErrorPageManager();
    private final ServletContext _servletContext;

    public WebApp(String contextPath) {
        _contextPath = contextPath;
        _servletContext = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[]{ServletContext.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getContextPath")) {
                            return _contextPath;
                        } else if (name.equals("getServerInfo")) {
                            return "Resin/4.0";
                        } else if (name.equals("toString")) {
                            return "WebApp[" + _contextPath + "]";
                        } else if (name.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (name.equals("equals")) {
                            return proxy == args[0];
                        }
                        throw new UnsupportedOperationException(name + " is not in the Resin stand-in");
                    }
                });
    }

    public String getContextPath() {
        return _contextPath;
    }

    public ServletContext getServletContext() {
        return _servletContext;
    }

    public ErrorPageManager getErrorPageManager() {
        return _errorPageManager;
    }

    /** Serves the path (below the context path) with the servlet, named. */
    public void addServlet(String name, String path, Servlet servlet) {
        _servlets.put(path, servlet);
        _names.put(path, name);
    }

    /** Starts the web app: initializes its servlets. */
    public void init() throws Exception {
        for (Map.Entry<String, Servlet> servlet : _servlets.entrySet()) {
            final String name = _names.get(servlet.getKey());
            servlet.getValue().init(new ServletConfig() {
                public String getServletName() {
                    return name;
                }

                public ServletContext getServletContext() {
                    return _servletContext;
                }

                public String getInitParameter(String parameter) {
                    return null;
                }

                public java.util.Enumeration<String> getInitParameterNames() {
                    return Collections.enumeration(new ArrayList<String>());
                }
            });
        }
    }

    public void addListener(EventListener listener) {
        addListenerObject(listener, false);
    }

    private void addListenerObject(Object object, boolean isPerThread) {
        if (object instanceof ServletRequestListener) {
            _requestListeners.add((ServletRequestListener) object);
        }
    }

    /**
     * Serves a request: the request listeners are told it begins, its servlet serves it (a servlet's failure
     * answers the error page, an unknown path 404), and the listeners are told it ends, before the response is sent.
     */
    public void service(HttpServletRequestImpl request, HttpServletResponseImpl response) throws java.io.IOException {
        ServletRequestEvent event = new ServletRequestEvent(_servletContext, request);
        for (ServletRequestListener listener : _requestListeners) {
            listener.requestInitialized(event);
        }
        try {
            Servlet servlet = _servlets.get(request.getServletPath());
            if (servlet == null) {
                response.sendError(404, "Not Found");
            } else {
                servlet.service(request, response);
            }
        } catch (Throwable e) {
            _errorPageManager.sendServletError(e, request, response);
        } finally {
            for (ServletRequestListener listener : _requestListeners) {
                listener.requestDestroyed(event);
            }
        }
    }
}
