// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** A servlet request with its query string's parameters; what a subclass does not hold fails ({@link NotHeld}). */
public abstract class AbstractCauchoRequest extends HttpServletRequestWrapper implements CauchoRequest {
    private Map<String, String[]> _parameters;

    protected AbstractCauchoRequest() {
        super(NotHeld.of(HttpServletRequest.class));
    }

    public abstract CauchoResponse getResponse();

    private Map<String, String[]> parameters() {
        if (_parameters == null) {
            Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
            if (getQueryString() != null) {
                for (String pair : getQueryString().split("&")) {
                    int equals = pair.indexOf('=');
                    String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                    String[] old = parameters.get(name);
                    String[] values = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
                    values[values.length - 1] = equals < 0 ? "" : decode(pair.substring(equals + 1));
                    parameters.put(name, values);
                }
            }
            _parameters = Collections.unmodifiableMap(parameters);
        }
        return _parameters;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getParameter(String name) {
        String[] values = parameters().get(name);
        return values == null ? null : values[0];
    }

    public Map<String, String[]> getParameterMap() {
        return parameters();
    }

    public Enumeration<String> getParameterNames() {
        return Collections.enumeration(parameters().keySet());
    }

    public String[] getParameterValues(String name) {
        return parameters().get(name);
    }
}
