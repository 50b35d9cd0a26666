package com.zenbevex.agent.plugin.webflux500;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.http.HttpCookie;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.util.MultiValueMap;

/**
 * The agent's view of a Spring WebFlux 5.0 ServerHttpRequest.
 */
public class RequestWrapper extends ExtendedRequest {

    private final ServerHttpRequest request;

    public RequestWrapper(ServerHttpRequest request) {
        this.request = request;
    }

    @Override
    public String getMethod() {
        return request.getMethod().name();
    }

    @Override
    public String getRequestURI() {
        return request.getURI().getPath();
    }

    @Override
    public String getRequestURL() {
        try {
            return request.getURI().toURL().toExternalForm();
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug("Failed to getRequestURL", new Object[]{e});
        }
        return "";
    }

    @Override
    public String getRemoteUser() {
        return null;
    }

    @Override
    public Enumeration<?> getParameterNames() {
        Vector vector = new Vector();
        vector.addAll(this.getParameterMap().keySet());
        return vector.elements();
    }

    @Override
    public String[] getParameterValues(String name) {
        return this.getParameterMap().get(name);
    }

    @Override
    public Object getAttribute(String name) {
        return null;
    }

    @Override
    public String getCookieValue(String name) {
        HttpCookie cookie = request.getCookies().getFirst(name);
        return cookie != null ? cookie.getValue() : null;
    }

    @Override
    public String getRemoteHost() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public Principal getUserPrincipal() {
        return null;
    }

    @Override
    public Object getSessionAttribute(String sessionKey) {
        return null;
    }

    @Override
    public String getQueryString() {
        return request.getURI().getQuery();
    }

    @Override
    public Map<String, String> getCookieMap() {
        final Map<String, String> values = new HashMap<>();
        for (HttpCookie value: request.getCookies().toSingleValueMap().values()) {
            values.put(value.getName(),value.getValue());
        }
        return values;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        HashMap<String, String[]> stringHashMap = new HashMap<>();
        MultiValueMap<String, String> parameterValues = request.getQueryParams();
        for (Map.Entry<String, List<String>> entry : parameterValues.entrySet()) {
            List<String> list = entry.getValue();
            String[] strings = new String[list.size()];
            stringHashMap.put(entry.getKey(), list.toArray(strings));
        }
        return stringHashMap;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return request.getHeaders().getFirst(name);
    }
}
