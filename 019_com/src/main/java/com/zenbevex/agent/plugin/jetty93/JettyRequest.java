/*
 * Adapts a servlet request to the agent's ExtendedRequest, and most lookups forward straight to
 * the wrapped request. Two methods instead build fresh maps with prefixed keys: one from session
 * attributes named by the agent's configured key list, and one from all request cookies. Cookie
 * lookups scan the request's cookie array and accept a request that has no cookies.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Wrapper to extract values from instrumented HttpServletRequests.
 */
@SuppressWarnings("rawtypes")
public class JettyRequest extends ExtendedRequest {
    private final HttpServletRequest request;

    public JettyRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestURI() {
        return request.getRequestURI();
    }

    @Override
    public String getHeader(String name) {
        return request.getHeader(name);
    }

    @Override
    public String getRemoteUser() {
        return request.getRemoteUser();
    }

    @Override
    public Enumeration getParameterNames() {
        return request.getParameterNames();
    }

    @Override
    public String[] getParameterValues(String name) {
        return request.getParameterValues(name);
    }

    @Override
    public Object getAttribute(String name) {
        return request.getAttribute(name);
    }

    /**
     * Returns the value of the first cookie whose name matches exactly. When the request has no
     * cookies, the array is null and the result is null, the same as when no name matches.
     */
    @Override
    public String getCookieValue(String name) {
        final Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }


    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public String getRemoteAddr() {
        return request.getRemoteAddr();
    }

    @Override
    public String getRemoteHost() {
        return request.getRemoteHost();
    }


    /**
     * Gives the session id the client sent, which may be null or name a session that no longer
     * exists; no session is looked up or created.
     */
    @Override
    public String getSessionId() {
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    /**
     * Passing false means no session is created, so a request without a session yields an empty
     * map. Only keys from the agent's list are read, and null values are dropped; for example, key
     * user with a value becomes the entry http.session.user.
     */
    @Override
    public Map<String, Object> getSessionAttribute() {
        final HttpSession httpSession = request.getSession(false);
        final Map<String, Object> httpSessionAttributes = new HashMap<String, Object>();

        if (httpSession != null) {
            List<String> sessionKeys =  AgentProxy.privateApi.getSessionKeys();
            if (sessionKeys != null) {
                for (String key:sessionKeys) {
                    Object value = httpSession.getAttribute(key);
                    if (value!=null) {
                        httpSessionAttributes.put("http.session." +key,value);
                    }
                }

            }
        }
        return httpSessionAttributes;
    }

    /**
     * Every cookie is copied under the http.cookie. prefix; when two cookies share a name, the
     * later one in the array overwrites the earlier.
     */
    @Override
    public Map<String, String>  getCookieValues() {
        Map<String,String>  cookieValues =  new HashMap<String, String>() ;
        Cookie[] cookieArr = request.getCookies() ;
        if (cookieArr != null ) {
            for (Cookie cookie:cookieArr) {
                cookieValues.put("http.cookie."+cookie.getName(),cookie.getValue()) ;
            }
        }
        return cookieValues ;
    }
}
