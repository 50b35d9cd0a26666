package com.calvevo.agent.inject;

import com.calvevo.api.agent.Request;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Reads the parameters of a web request as name to value (several values are joined by commas). */
public final class RequestParamsReader {
    private RequestParamsReader() {
    }

    /**
     * The request's parameters; a value longer than {@code maxLength} is cut to it. A request that
     * cannot be read gives an empty map.
     */
    public static Map<String, String> read(Request request, int maxLength) {
        Map<String, String> result = new HashMap<String, String>();
        if (request == null) {
            return result;
        }
        try {
            Enumeration<?> names = request.getParameterNames();
            while (names != null && names.hasMoreElements()) {
                String name = String.valueOf(names.nextElement());
                String[] values = request.getParameterValues(name);
                if (values == null || values.length == 0) {
                    continue;
                }
                StringBuilder value = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        value.append(',');
                    }
                    value.append(values[i]);
                }
                result.put(name, value.length() > maxLength ? value.substring(0, maxLength) : value.toString());
            }
        } catch (RuntimeException e) {
            // a request the server no longer lets us read
        }
        return result;
    }
}
