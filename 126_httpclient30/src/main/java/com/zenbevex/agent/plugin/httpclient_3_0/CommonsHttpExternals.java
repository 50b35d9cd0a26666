/*
 * Builds metric names for outbound calls made through Commons HttpClient 3.0 and reports failed
 * calls to the agent. getExternalUri assembles scheme, host, port and path from the request URI,
 * falling back to the connection and then to defaults. buildNamedExternalUrl adds the query,
 * POST-body and header values that the agent's configuration lists for that exact URI, then
 * escapes slashes. noticeExternalError and noticeResponseCode2 pair getRequestParams output with a
 * metric name and pass both to CalveVo.noticeExternalError. Errors are caught and logged at debug
 * level instead of being thrown to the caller.
 */
package com.zenbevex.agent.plugin.httpclient_3_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;

public class CommonsHttpExternals {
    /**
     * Each part is taken from the URI first and the connection second, otherwise a default is
     * kept, so a URI without host or port, such as a relative one, borrows them from the
     * connection while keeping its own scheme and path.
     */
    public static String getExternalUri(URI uri, HttpConnection conn) throws URIException {
        String scheme = "http";
        String host = "UnknownHost";
        String url = "/";
        int port = 80;
        try {
            if (uri != null && uri.getScheme() != null) {
                scheme = uri.getScheme();
            } else if (conn != null && conn.getProtocol() != null && conn.getProtocol().getScheme() != null) {
                scheme = conn.getProtocol().getScheme();
            }
            // The inner catch lets a failed host lookup leave the sentinel in place, so the
            // connection fallback, port and path still run.
            try {
                if (uri != null && uri.getHost() != null) {
                    host = uri.getHost();
                }
            } catch (Exception e) {
            }

            // now try connection
            if ("UnknownHost".equals(host)) {
                if (conn != null && conn.getHost() != null) {
                    host = conn.getHost();
                }
            }
            // Only a positive port counts as set; zero or negative falls through to the connection
            // and then to 80.
            if (uri != null && uri.getPort() > 0) {
                port = uri.getPort();
            } else if (conn != null && conn.getPort() > 0) {
                port = conn.getPort();
            }
            if (uri != null && uri.getPath() != null) {
                url = uri.getPath();
            }
        } catch (Throwable ignore) {
        }

        // If anything above threw, the values gathered so far are used with the remaining
        // defaults.
        return ExternalMetrics.getUnsafeURI(scheme, host, port, url);
    }

    public static String getMethodExternalUri(HttpMethod method) {
        return buildNamedExternalUrl(method, null);
    }

    private static URI getMethodUri(HttpMethod method) {
        try {
            return method.getURI();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * conn may be null, as from getMethodExternalUri, in which case only the method's URI and the
     * defaults shape the base.
     */
    public static String buildNamedExternalUrl(final HttpMethod httpMethod, HttpConnection conn) {
        StringBuilder builder = new StringBuilder();
        String rawUri;
        try {
            rawUri = getExternalUri(httpMethod.getURI(), conn);
        } catch (Exception e) {
            // The fallback base keeps the method going; configuration is then looked up under this
            // string.
            rawUri = "http://UnknownHost/unkonwn";
            AgentProxy.getAgent().getLogger().debug("getExternalParamUri failed, uri: " + getMethodUri(httpMethod), e);
        }
        try {
            // merge request params on name external url
            String queryString = httpMethod.getQueryString();
            {
                // A null or empty query gives an empty map, so configured body and header names
                // are still checked.
                Map<String, String> requestParams = ((!"".equals(queryString)) && (queryString != null))
                        ? ExternalMetrics.getRequestParameterMap(queryString) : new HashMap<String, String>();

                //query current external params setting
                Map<String, List<List<String>>> extenalUrls = AgentProxy.getAgent().getAction().getExternalUrlParams();
                if ((requestParams != null) && (extenalUrls != null)) {
                    // The configuration is keyed by the exact string getExternalUri returns,
                    // including scheme and port.
                    if (extenalUrls.containsKey(rawUri)) {
                        // The list holds query-parameter names at index 0, POST-body names at
                        // index 1 and request-header names at index 2.
                        final List<List<String>> paramList = extenalUrls.get(rawUri);
                        if (paramList != null && paramList.size() >= 0) {
                            final List getParams = paramList.get(0);
                            appendParams(builder, getParams, requestParams);
                            //存储post参数的nameList
                            final List<String> bodyParams = paramList.get(1);
                            if (bodyParams != null) {
                                if (httpMethod instanceof PostMethod) {
                                    PostMethod postMethod = (PostMethod) httpMethod;
                                    final NameValuePair[] requestBody = postMethod.getParameters();
                                    if (requestBody != null) {
                                        // Output follows the configured order, and a body name
                                        // repeated in the request is appended once per matching
                                        // pair.
                                        for (String name : bodyParams) {
                                            for (NameValuePair valuePair : requestBody) {
                                                if (name.equals(valuePair.getName())) {
                                                    builder.append("&").append(name).append("=").append(valuePair.getValue());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //存储请求头的nameList
                            final List<String> headerParams = paramList.get(2);
                            if (headerParams != null) {
                                for (String name : headerParams) {
                                    final Header header = httpMethod.getRequestHeader(name);
                                    // Headers with an empty value are left out.
                                    if (header != null && !"".equals(header.getValue())) {
                                        builder.append("&").append(name).append("=").append(header.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every appended pair begins with "&", so the first one is turned into "?": "&a=1&b=2"
            // becomes "?a=1&b=2" before the base is put in front.
            if (builder.length() > 0) {
                builder.replace(0, 1, "?");
            }
            builder.insert(0, rawUri);
        } catch (Exception ex) {
            // On any failure the collected parameters are dropped and only the base is kept.
            builder = new StringBuilder(rawUri);
            AgentProxy.getAgent().getLogger().debug("An error occurred on named external url for params.", ex);
        }


        // Escaping every slash, the scheme's included, keeps the URL as one segment of the
        // slash-separated metric name built below.
        return builder.toString().replaceAll("/", "%2F");

    }

    //将用户配置的外部参数追加到url后
    private static void appendParams(StringBuilder builder, List<String> getParams, Map<String, String> requestParams) {
        // A configured name is appended only when the query has it; missing names are skipped.
        if (getParams != null) {
            for (String name : getParams) {
                if (requestParams.containsKey(name)) {
                    builder.append("&").append(name).append("=").append(requestParams.get(name));
                }
            }
        }
    }

    /**
     * Query parameters are merged with POST body parameters, and a body value replaces a query
     * value with the same name. The result is null when the query parses to null for a non-POST
     * method or when the first call throws; a failure partway returns whatever was filled in.
     */
    public static Map<String, String> getRequestParams(HttpMethod httpMethod) {
        Map<String, String> map = null;
        try {
            final String queryString = httpMethod.getQueryString();
            map = ExternalMetrics.getRequestParameterMap(queryString);

            if (httpMethod instanceof PostMethod) {
                PostMethod postMethod = (PostMethod) httpMethod;
                final NameValuePair[] nameValuePairs = postMethod.getParameters();
                // A fresh map is sized to the body pairs only when the query gave no map.
                if (map == null) {
                    map = new HashMap<String, String>(nameValuePairs.length);
                }
                for (NameValuePair nameValuePair : nameValuePairs) {
                    map.put(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
        } catch (Throwable exp) {
            AgentProxy.getAgent().getLogger().debug("An error occurred on get request params.", exp);
        }
        return map;
    }

    public static void noticeExternalError(final HttpMethod method, Exception exp) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(method));
            //translate externalUrl User Defined
            String externalUrl = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
            if (externalUrl == null || !externalUrl.startsWith("External/")) {
                // Otherwise the name has the form "External/<escaped url>/CommonsHttp".
                externalUrl = MessageFormat.format("External/{0}/{1}", getMethodExternalUri(method), "CommonsHttp");
            }
            params.put("metricName", externalUrl);
            CalveVo.noticeExternalError(exp, params);
        } catch (Throwable exp1) {
            AgentProxy.getAgent().getLogger().debug(exp1, " noticeException() ERROR : {}", exp1.getMessage());
        }
    }

    public static void noticeResponseCode2(final HttpMethod method, int responseCode) {
        try {
            // Only codes 400 and above count, except 401: 404 or 500 are reported, while 302 or
            // 401 return without reporting.
            boolean noticeError = responseCode >= 400 && responseCode != 401;
            if (!noticeError) {
                return;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(method));
            //translate externalUrl User Defined
            String externalUrl = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
            if (externalUrl == null || !externalUrl.startsWith("External/")) {
                externalUrl = MessageFormat.format("External/{0}/{1}", getMethodExternalUri(method), "CommonsHttp");
            }
            params.put("metricName", externalUrl);
            params.put("HttpErrorCode", responseCode);
            params.put("HttpErrorMessage", method.getStatusText());
            // No exception exists here, so the status code and status text carry the error.
            CalveVo.noticeExternalError(null, params);
        } catch (Throwable exp) {
            AgentProxy.getAgent().getLogger().debug(exp, " noticeResponseCode() ERROR : {}", exp.getMessage());
        }
    }
}
