package com.calvevo.api.agent;

import java.util.Map;

/** A request that also knows its HTTP method. */
public abstract class ExtendedRequest implements Request {
    public abstract String getMethod();

    public Map<String, Object> getSessionAttribute() {
        return null;
    }

    public Map<String, String> getCookieValues() {
        return getCookieMap();
    }
}
