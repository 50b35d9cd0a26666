package com.calvevo.agent.proxy.utils;

import com.calvevo.api.agent.Request;

/** The client's address, from the proxy headers where a proxy stands in front of the server. */
public final class RemoteIPUtil {
    private static final String[] HEADERS = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP"};

    private RemoteIPUtil() {
    }

    public static String getRemoteIp(Request request) {
        for (String header : HEADERS) {
            String value = request.getHeader(header);
            if (value != null && !value.isEmpty() && !"unknown".equalsIgnoreCase(value)) {
                int comma = value.indexOf(',');
                return (comma > 0 ? value.substring(0, comma) : value).trim();
            }
        }
        return request.getRemoteAddr();
    }
}
