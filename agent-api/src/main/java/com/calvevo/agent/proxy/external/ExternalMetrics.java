package com.calvevo.agent.proxy.external;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.TracedMethod;

import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Names external calls and reads their URLs for the HTTP client modules. */
public final class ExternalMetrics {
    private ExternalMetrics() {
    }

    /** Names the traced method {@code External/<uri>/<library>/<operations>}, the URI as the caller names it. */
    public static void makeExternalComponentMetric(TracedMethod tracedMethod, String library, boolean rollup, String uri,
                                                   String... operations) {
        StringBuilder metric = new StringBuilder("External/").append(uri).append('/').append(library);
        for (String operation : operations) {
            metric.append('/').append(operation);
        }
        tracedMethod.setMetricNameWithURI(uri, metric.toString());
        if (rollup) {
            tracedMethod.addRollupMetricName("External/" + uri + "/all");
        }
    }

    /** Names the traced method {@code External/<host>/<library>} for a call to {@code scheme://host<uri>}. */
    public static void makeExternalComponentMetric(TracedMethod tracedMethod, String library, String scheme, String host,
                                                   String uri) {
        tracedMethod.setMetricNameWithURI(scheme + "://" + host + (uri == null ? "" : uri), "External", host, library);
    }

    /** Names the traced method as {@link #makeExternalComponentMetric} does, for a call of the action. */
    public static void makeExternalComponentTrace(Action action, TracedMethod tracedMethod, String library, boolean rollup,
                                                  String uri, String... operations) {
        if (action != null) {
            makeExternalComponentMetric(tracedMethod, library, rollup, uri, operations);
        }
    }

    /** The URI without its query and user info: scheme, host, port and path. */
    public static String getURI(URI uri) {
        return uri == null ? null : getUnsafeURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath());
    }

    public static String getURI(URL url) {
        return url == null ? null : getUnsafeURI(url.getProtocol(), url.getHost(), url.getPort(), url.getPath());
    }

    public static String getURI(String scheme, String host, int port, String path) {
        return getUnsafeURI(scheme, host, port, path);
    }

    public static String getUnsafeURI(URI uri) {
        return getURI(uri);
    }

    public static String getUnsafeURI(String scheme, String host, int port, String path) {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append("://");
        }
        sb.append(host == null ? "UnknownHost" : host);
        if (port > 0) {
            sb.append(':').append(port);
        }
        if (path != null) {
            sb.append(path);
        }
        return sb.toString();
    }

    public static String getHost(URI uri) {
        return uri.getHost();
    }

    public static int getPort(URI uri) {
        return uri.getPort();
    }

    public static String getPath(URI uri) {
        return uri.getPath();
    }

    public static String getProtocol(URI uri) {
        return uri.getScheme();
    }

    /** Splits {@code a=1&b=2} into its names and values. */
    public static Map<String, String> getRequestParameterMap(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                params.put(pair, "");
            }
        }
        return params;
    }

    /** Appends {@code /name=value} to the name for each of the named parameters present. */
    public static void handlerNamedUri(StringBuilder name, List<String> parameterNames, Map<String, ?> parameters) {
        if (parameterNames == null || parameters == null) {
            return;
        }
        for (String key : parameterNames) {
            Object value = parameters.get(key);
            if (value instanceof String[]) {
                String[] values = (String[]) value;
                value = values.length > 0 ? values[0] : null;
            }
            if (value != null) {
                name.append('/').append(key).append('=').append(value);
            }
        }
    }
}
