package com.calvevo.api.agent;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Map;

/** An inbound web request as the agent sees it. */
public interface Request extends InHeaders {
    String getRequestURI();

    String getRemoteUser();

    Enumeration<?> getParameterNames();

    String[] getParameterValues(String name);

    Object getAttribute(String name);

    String getCookieValue(String name);

    default String getRequestURL() {
        return null;
    }

    default String getQueryString() {
        return null;
    }

    default String getRemoteAddr() {
        return null;
    }

    default String getRemoteHost() {
        return null;
    }

    default String getSessionId() {
        return null;
    }

    default Principal getUserPrincipal() {
        return null;
    }

    default Object getSessionAttribute(String name) {
        return null;
    }

    default Map<String, String> getCookieMap() {
        return null;
    }

    default Map<String, String[]> getParameterMap() {
        return null;
    }
}
