/*
 * Presents a Grizzly server request through the agent's ExtendedRequest view, mostly by passing
 * each getter straight to the wrapped request. Cookie lookups catch and debug-log failures,
 * returning null or the map built so far. Session reads never create a session.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.glassfish.grizzly.http.Cookie;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Session;

public class GlassfishExtendedRequest extends ExtendedRequest {

    /**
     * Must be non-null: every getter dereferences it directly.
     */
    private final Request request;

    public GlassfishExtendedRequest(Request request) {
        this.request = request;
    }

    @Override
    public String getMethod() {

        return request.getMethod().getMethodString();
    }

    @Override
    public String getRequestURI() {

        return request.getRequestURI();
    }

    @Override
    public String getRequestURL() {

        return request.getRequestURL().toString();
    }

    @Override
    public String getRemoteUser() {

        return request.getRemoteUser();
    }

    @Override
    public Enumeration<?> getParameterNames() {

        // Grizzly gives the names as a collection, so they are wrapped to meet the Enumeration
        // return type.
        return Collections.enumeration(request.getParameterNames());
    }

    @Override
    public String[] getParameterValues(String name) {

        return request.getParameterValues(name);
    }

    @Override
    public Object getAttribute(String name) {
        return request.getAttribute(name);
    }

    @Override
    public String getCookieValue(String name) {
        // A null name makes name.equals throw; that is caught below and the method returns null.
        try {
            Cookie[] cookies = request.getCookies();
            // A null array is treated as having no cookies.
            if (cookies != null) {
                // When several cookies share a name, the first one in the array wins.
                for (Cookie cookie : cookies) {
                    if (name.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e," getCookieValue() ERROR : {}", e.getMessage());
        }
        return null;
    }

    @Override
    public String getRemoteHost() {
        return request.getRemoteHost();
    }

    @Override
    public String getSessionId() {
        // Returns the id the client sent, which may not match a live session.
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        // Passing false keeps this lookup from creating a session as a side effect.
        Session session = request.getSession(false);
        // Returns null, not an error, for a missing session or a null key.
        if(session != null && sessionKey != null) {
            return session.getAttribute(sessionKey);
        }
        return null;
    }

    @Override
    public String getQueryString() {
        return request.getQueryString();
    }

    @Override
    public Map<String, String> getCookieMap() {
        Map<String,String> valueMap= new HashMap<String, String>();
        try {
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    // Duplicate names keep the last value, e.g. cookies a=1 then a=2 give a=2.
                    valueMap.put(cookie.getName(),cookie.getValue());
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here, unlike getCookieValue, and entries put before the
            // failure are still returned.
            AgentProxy.getAgent().getLogger().debug(e," getCookieValues() ERROR : {}", e.getMessage());
        }
        return valueMap;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // Returns the request's own map, not a copy made here.
        return request.getParameterMap();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return request.getHeader(name);
    }

}
