/*
 * Derives what an agent needs to report an outbound Commons HttpClient 3 request as an external
 * call: scheme, host, port, and a path that can be extended with chosen query, form-body and
 * header values. It also forwards HTTP failures to the agent's error notice. The scheme, host and
 * port getters try the method's URI first, then the connection, then a fixed default. The path
 * builder reads per-path name lists from the agent configuration to decide which values to add.
 * Most failures are caught and logged at debug level, and the getters print their URIException, so
 * the traced request is never interrupted.
 */
package com.zenbevex.agent.plugin.httpclient_3_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientHelper {
    public HttpClientHelper() {
    }

    /**
     * Falls back to "/" only when the URI or its path is null; an empty path string is returned
     * unchanged.
     */
    public static String getRequestPath(URI uri) throws URIException {
        String path = "/";
        if (uri != null && uri.getPath() != null) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Takes the URI scheme first, then the connection protocol's scheme, and otherwise keeps
     * "http". A URIException from getURI is printed and leaves "http" in place.
     */
    public static String getScheme2(HttpMethod httpMethod, HttpConnection httpConnection) {
        String scheme = "http";

        try {
            URI uri = httpMethod.getURI();
            if (uri != null && uri.getScheme() != null) {
                scheme = uri.getScheme();
            } else if (httpConnection != null && httpConnection.getProtocol() != null && httpConnection.getProtocol().getScheme() != null) {
                scheme = httpConnection.getProtocol().getScheme();
            }
        } catch (URIException e) {
            e.printStackTrace();
        }

        return scheme;
    }

    /**
     * The inner catch swallows any failure from uri.getHost so the connection fallback still runs.
     * That fallback applies only while host still equals the "UnknownHost" default, which is also
     * the final value when neither source yields a host.
     */
    public static String getHost(HttpMethod httpMethod, HttpConnection httpConnection) {
        String host = "UnknownHost";

        try {
            URI uri = httpMethod.getURI();

            try {
                if (uri != null && uri.getHost() != null) {
                    host = uri.getHost();
                }
            } catch (Exception e) {
                // fall back to the connection's host below
            }

            if ("UnknownHost".equals(host) && httpConnection != null && httpConnection.getHost() != null) {
                host = httpConnection.getHost();
            }
        } catch (URIException e) {
            e.printStackTrace();
        }

        return host;
    }

    public static int getPort(HttpMethod httpMethod, HttpConnection httpConnection) {
        int port = 80;

        try {
            URI uri = httpMethod.getURI();
            if (uri != null && uri.getPort() > 0) {
                port = uri.getPort();
            } else if (httpConnection != null && httpConnection.getPort() > 0) {
                port = httpConnection.getPort();
            }
        } catch (URIException e) {
            e.printStackTrace();
        }

        return port;
    }

    /**
     * Builds the reported path for callers that have no connection at hand, such as
     * getResponseBody.
     */
    public static String getExternalUrl(HttpMethod httpMethod) {
        return buildExternalUrl(httpMethod, (HttpConnection)null);
    }

    /**
     * Used only inside the debug message, so a second getURI failure while logging yields null
     * instead of throwing.
     */
    private static URI getRequestUri(HttpMethod httpMethod) {
        try {
            return httpMethod.getURI();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildExternalUrl(HttpMethod httpMethod, HttpConnection connection) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> params = null;

        // If the path lookup fails, "/" is used, so path is always set before the catch below
        // rebuilds the result from it.
        String path;
        try {
            path = getRequestPath(httpMethod.getURI());
        } catch (Exception e) {
            path = "/";
            AgentProxy.getAgent().getLogger().debug("getExternalParamUri failed, uri: " + getRequestUri(httpMethod), new Object[]{e});
        }

        try {
            String queryString = httpMethod.getQueryString();
            // Starts as an empty map so that configured body and header names are still applied
            // when there is no query string. The parsed map replaces it, and a null parse result
            // skips the whole configuration block.
            params = new HashMap<String, String>();
            if (!"".equals(queryString) && queryString != null) {
                params = ExternalMetrics.getRequestParameterMap(queryString);
            }
            if (params != null) {
                // The configuration is keyed by the exact request path, so a path with no entry is
                // reported bare. For example, "/api" with config [["id"],["user"],["X-Req"]],
                // query "id=7", form user=bob and header X-Req: abc builds
                // "&id=7&user=bob&X-Req=abc" and ends as "/api?id=7&user=bob&X-Req=abc".
                Map paramsConfigMap = AgentProxy.getAgent().getAction().getExternalUrlParams();
                if (params != null && paramsConfigMap != null && paramsConfigMap.containsKey(path)) {
                    // configured names per path: [0] query params, [1] body params, [2] header names
                    List<List<String>> pathParams = (List)paramsConfigMap.get(path);
                    // If the list holds fewer than three entries, get throws; the outer catch then
                    // reports only the path.
                    if (pathParams != null && pathParams.size() >= 0) {
                        appendRequestParams(sb, (List)pathParams.get(0), params);
                        List<String> bodyParams = (List)pathParams.get(1);
                        // Body values come only from PostMethod form parameters. They are appended
                        // in configured-name order, once per matching pair, so a repeated form
                        // name adds repeated entries.
                        if (bodyParams != null && httpMethod instanceof PostMethod) {
                            NameValuePair[] paramPairs = ((PostMethod)httpMethod).getParameters();
                            if (paramPairs != null) {
                                Iterator bodyParamIterator = bodyParams.iterator();

                                while(bodyParamIterator.hasNext()) {
                                    String bodyParam = (String)bodyParamIterator.next();
                                    NameValuePair[] pairs = paramPairs;
                                    int pairCount = paramPairs.length;

                                    for(int index = 0; index < pairCount; ++index) {
                                        NameValuePair paramPair = pairs[index];
                                        if (bodyParam.equals(paramPair.getName())) {
                                            sb.append("&").append(bodyParam).append("=").append(paramPair.getValue());
                                        }
                                    }
                                }
                            }
                        }

                        List<String> headerParams = (List)pathParams.get(2);
                        if (headerParams != null) {
                            Iterator headerParamIterator = headerParams.iterator();

                            while(headerParamIterator.hasNext()) {
                                String headerParam = (String)headerParamIterator.next();
                                Header header = httpMethod.getRequestHeader(headerParam);
                                // Headers that are missing or have an empty value add nothing.
                                if (header != null && !"".equals(header.getValue())) {
                                    sb.append("&").append(headerParam).append("=").append(header.getValue());
                                }
                            }
                        }
                    }
                }
            }

            // Every appended fragment starts with "&", so turning the first character into "?"
            // produces a valid query; with no fragments the path stays bare.
            if (sb.length() > 0) {
                sb.replace(0, 1, "?");
            }

            // The path is inserted after the replace so that its first character is never
            // overwritten.
            sb.insert(0, path);
        } catch (Exception e) {
            // On any failure, partly built parameters are dropped and only the path is reported.
            sb = new StringBuilder(path);
            AgentProxy.getAgent().getLogger().debug("An error occurred on named external url for params.", new Object[]{e});
        }

        return sb.toString();
    }

    /**
     * Appends each configured name that the request map contains, in configured order, with the
     * value exactly as it is stored in the map; null lists add nothing.
     */
    private static void appendRequestParams(StringBuilder sb, List<String> params, Map<String, String> requestParams) {
        if (params != null) {
            Iterator paramIterator = params.iterator();

            while(paramIterator.hasNext()) {
                String param = (String)paramIterator.next();
                if (requestParams.containsKey(param)) {
                    sb.append("&").append(param).append("=").append((String)requestParams.get(param));
                }
            }
        }

    }

    /**
     * Merges query parameters with PostMethod form parameters, and form values overwrite query
     * values of the same name. For example, query a=1 with form a=2 gives a=2. The result is null
     * when parsing yields null for a non-POST method or when a failure happens before any map
     * exists.
     */
    public static Map<String, String> getRequestParams(HttpMethod httpMethod) {
        Map params = null;

        try {
            params = ExternalMetrics.getRequestParameterMap(httpMethod.getQueryString());
            if (httpMethod instanceof PostMethod) {
                NameValuePair[] paramPairs = ((PostMethod)httpMethod).getParameters();
                if (params == null) {
                    // Created only when parsing yielded no map, sized to the number of form pairs.
                    params = new HashMap(paramPairs.length);
                }

                NameValuePair[] pairs = paramPairs;
                int pairCount = paramPairs.length;

                for(int index = 0; index < pairCount; ++index) {
                    NameValuePair paramPair = pairs[index];
                    params.put(paramPair.getName(), paramPair.getValue());
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("An error occurred on get request params.", new Object[]{e});
        }

        return params;
    }


    /**
     * Reports the full request URI and, when given, the status code. Nothing is reported for a
     * null method, and failures such as getURI throwing are only logged.
     */
    public static void noticeHttpError(HttpMethod httpMethod, Exception exception, Integer httpResponse) {
        if (httpMethod != null) {
            try {
                String url = httpMethod.getURI().getURI();
                Map params = new HashMap();
                if (httpResponse != null) {
                    params.put("HttpErrorCode", httpResponse);
                }

                params.put("requestUrl", url);
                AgentProxy.publicApi.noticeExternalError(exception, params);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "HttpClient3.0: noticeError error: {}", new Object[]{e.getMessage()});
            }


        }
    }


    public static void noticeException2(HttpMethod httpMethod, Exception e) {
        try {
            // Reports the exception as an external error with no extra attributes.
            CalveVo.noticeExternalError(e, null);
        } catch (Throwable noticeError) {
            AgentProxy.getAgent().getLogger().debug(noticeError, " noticeException() ERROR : {}", new Object[]{noticeError.getMessage()});
        }

    }

    public static void noticeResponseCode2(HttpMethod httpMethod, int httpResponse) {
        try {
            // Any status of 400 or above except 401 is reported with its code and status text and
            // no exception. For example, 404 and 500 are reported, while 401 and 302 are not.
            if (httpResponse >= 400 && httpResponse != 401 ) {
                Map<String, Object> params = new HashMap();
                params.put("HttpErrorCode", httpResponse);
                params.put("HttpErrorMessage", httpMethod.getStatusText());

                CalveVo.noticeExternalError(null, params);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " noticeResponseCode() ERROR : {}", new Object[]{e.getMessage()});
        }

    }
}
