/*
 * Wraps a request and copies its URI, URL, remote host, remote address, query string and, for
 * extended requests, its method at construction, so these stay readable afterwards. Parameters and
 * cookies live in local maps, filled by the add methods or, with lazy loading on, copied once from
 * the wrapped request on first read. A compare-and-set on a flag decides which call does that
 * copy. Remote user, session id and principal are fetched from the wrapped request on first read
 * under lazy loading and then cached. Attributes, headers and session attributes always go to the
 * wrapped request.
 */
package com.calvevo.agent.core.transaction;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Request;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestWrapper extends ExtendedRequest {

    private Request wrapped;
    private String requestUri;
    private String requestUrl;
    private String remoteHost;
    private String remoteAddr;
    private String queryString;
    private String method;
    private String sessionId;
    private Map<String, String[]> parameters = new HashMap<String, String[]>();
    private Principal userPrincipal = null;
    /**
     * Off by default, so until it is enabled, only values added through the add methods are
     * visible.
     */
    private boolean lazyLoad = false;
    private Map<String, String> cookies = new HashMap<String, String>();
    private String remoteUser = null;
    /**
     * These flags only ever go from false to true, so each map is copied from the wrapped request
     * at most once per wrapper.
     */
    private AtomicBoolean parametersLoaded = new AtomicBoolean(false);
    private AtomicBoolean cookiesLoaded = new AtomicBoolean(false);

    public RequestWrapper(Request request){
        wrapped = request;

        requestUri = request.getRequestURI();
        requestUrl = request.getRequestURL();
        remoteHost = request.getRemoteHost();
        remoteAddr = request.getRemoteAddr();
        queryString = request.getQueryString();

        // For a plain Request the method stays null.
        if(request instanceof ExtendedRequest) {
            method = ((ExtendedRequest) request).getMethod();
        }
    }

    @Override
    public Object getAttribute(String attribute) {
        return wrapped.getAttribute(attribute);
    }

    @Override
    public String getCookieValue(String key) {
        return getCookieMap().get(key);
    }

    @Override
    public Map<String, String> getCookieMap() {
        // When lazy loading is off, the wrapped request's cookies are never consulted here.
        if (lazyLoad && !cookiesLoaded.get()) {
            loadCookies();
        }
        return cookies;
    }

    @Override
    public HeaderType getHeaderType() {
        return wrapped.getHeaderType();
    }

    @Override
    public String getHeader(String header) {
        return wrapped.getHeader(header);
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String[] getParameterValues(String parameter) {
        // Goes through getParameterMap, so a lookup can itself trigger the one-time lazy load.
        return (String[])getParameterMap().get(parameter);
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        if (lazyLoad && !parametersLoaded.get()) {
            loadParameters();
        }
        return parameters;
    }

    public void addParameters(Map<String, String[]> parameters) {
        // putAll overwrites existing keys, so added values replace loaded ones with the same name,
        // and the reverse also holds.
        this.parameters.putAll(parameters);
    }

    /**
     * Works whether or not lazy loading is enabled; a second call copies nothing because the flag
     * is already set.
     */
    public void loadParameters() {
        if(tryLoadParameters()){
            parameters.putAll(wrapped.getParameterMap());
        }
    }

    public void addCookieValues(Map<String, String> cookies) {
        this.cookies.putAll(cookies);
    }

    public void loadCookies() {
        if(tryLoadCookies()){
            cookies.putAll(wrapped.getCookieMap());
        }
    }

    public void enableLazyLoad() {
        lazyLoad = true;
    }

    public void disableLazyLoad() {
        lazyLoad = false;
    }

    /**
     * Returns true only to the first caller, and that caller does the copy.
     */
    public boolean tryLoadCookies(){
        return cookiesLoaded.compareAndSet(false, true);
    }

    public boolean tryLoadParameters(){
        return parametersLoaded.compareAndSet(false, true);
    }

    public Request getWrapped() {
        return wrapped;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public String getRemoteHost() {
        return remoteHost;
    }

    @Override
    public String getRemoteAddr() {
        return remoteAddr;
    }

    @Override
    public String getRemoteUser() {
        // A null from the wrapped request is not cached, so it is asked again on each later call.
        if(lazyLoad && remoteUser == null) {
            remoteUser = wrapped.getRemoteUser();
        }
        return remoteUser;
    }

    @Override
    public String getRequestURI() {
        return requestUri;
    }

    @Override
    public String getRequestURL() {
        return requestUrl;
    }

    @Override
    public String getSessionId() {
        if(lazyLoad && sessionId == null) {
            sessionId = wrapped.getSessionId();
        }
        return sessionId;
    }

    @Override
    public Object getSessionAttribute(String key) {
        // If the direct lookup gives null and the wrapped request is extended, the key is looked
        // up in its session map under a prefixed name: "user" becomes "http.session.user".
        Object value = wrapped.getSessionAttribute(key);
        if (value == null && wrapped instanceof ExtendedRequest) {
            // the web modules' adapters answer the session attributes that getSessionKeys() names as one map
            Map<String, Object> attributes = ((ExtendedRequest) wrapped).getSessionAttribute();
            value = attributes == null ? null : attributes.get("http.session." + key);
        }
        return value;
    }

    @Override
    public Principal getUserPrincipal() {
        if(lazyLoad && userPrincipal == null) {
            userPrincipal = wrapped.getUserPrincipal();
        }
        return userPrincipal;
    }

    @Override
    public boolean canBack() {
        // Delegates to the wrapped request whenever one is held.
        if (wrapped != null) {
            return wrapped.canBack();
        }
        return super.canBack();
    }

    @Override
    public Enumeration<?> getParameterNames() {
        // The enumeration walks the live key set of the parameter HashMap, so adding parameters
        // while enumerating can throw ConcurrentModificationException.
        final Map map = getParameterMap();
        return new Enumeration() {

            private Iterator<String> iterator = map.keySet().iterator();

            @Override
            public boolean hasMoreElements() {
                return iterator.hasNext();
            }

            @Override
            public Object nextElement() {
                return nextKey();
            }

            public String nextKey(){
                return iterator.next();
            }
        };
    }
}
