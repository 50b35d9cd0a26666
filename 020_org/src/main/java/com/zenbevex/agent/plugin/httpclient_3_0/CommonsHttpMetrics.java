/*
 * Builds metric names for outgoing Commons HttpClient requests and reports their failures to the
 * agent. buildExternalUrl cuts the request URI down to scheme, host, port and path. If the agent's
 * action config names parameters for that reduced URL, it appends the chosen query, POST body and
 * header values as a query string. It then escapes every slash. getRequestParams collects query
 * and POST parameters into one map. noticeError and noticeHttpError attach that map and a metric
 * name to an external-error report. All methods are static and share no state.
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
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;

public class CommonsHttpMetrics {

    /**
     * A null URI gives an empty string. Otherwise only scheme, host, port and path are passed on,
     * so the query string never becomes part of the base URL or the config lookup key.
     */
    public static String toExternalUri(URI uri) throws URIException {
        if (uri == null)
            return "";
        return ExternalMetrics.getURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath());
    }

    /**
     * 名字外部关联URL
     *
     * @param httpMethod http请求方法
     * @return 是否命名成功，成功：外部关联URL，失败：原URL
     */
    public static String buildExternalUrl(HttpMethod httpMethod) {
        StringBuilder tmpUrl = new StringBuilder();
        String externalUrl = null;
        try {
            externalUrl = CommonsHttpMetrics.toExternalUri(httpMethod.getURI());
        } catch (URIException e) {
            externalUrl = "";
        }

        try {
            String queryStr = httpMethod.getQueryString();
            // An empty or null query string gives an empty map, so the config lookup below still
            // runs and body and header values can still be added.
            Map<String, String> urlParams = (!"".equals(queryStr) && null != queryStr)
                    ? ExternalMetrics.getRequestParameterMap(queryStr) : new HashMap<String, String>();
            if (urlParams != null) {
                // The config is keyed by the reduced base URL. Each value is read as a list of
                // name lists: index 0 holds query names, index 1 POST body names and index 2
                // header names.
                Map namedExternalUrlParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
                if (urlParams != null && namedExternalUrlParams != null) {
                    if (namedExternalUrlParams.containsKey(externalUrl)) {
                        List<List<String>> originParams = (List<List<String>>) namedExternalUrlParams.get(externalUrl);
                        if (originParams != null && originParams.size() >= 0) {
                            /*url params*/
                            appendParams(tmpUrl, originParams.get(0), urlParams);
                            /*url body params*/
                            List<String> bodyParams = originParams.get(1);
                            if (bodyParams != null && httpMethod instanceof PostMethod) {
                                NameValuePair[] valuePairs = ((PostMethod) httpMethod).getParameters();
                                if (valuePairs != null) {
                                    // The loop runs in config order and appends every pair whose
                                    // name matches. A body parameter repeated in the POST
                                    // therefore appears once per occurrence.
                                    for (String k : bodyParams) {
                                        for (NameValuePair pair : valuePairs) {
                                            if (k.equals(pair.getName())) {
                                                tmpUrl.append("&").append(k).append("=").append(pair.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                            /*headers*/
                            List<String> headerKeys = originParams.get(2);
                            if (headerKeys != null) {
                                // Only headers the request actually carries are appended;
                                // configured names with no header are skipped.
                                for (String k : headerKeys) {
                                    Header header = httpMethod.getRequestHeader(k);
                                    if (!"".equals(header) && null != header)
                                        tmpUrl.append("&").append(k).append("=").append(header.getValue());
                                }
                            }
                        }
                    }
                }
            }

            // Every appended piece starts with "&", so the first one becomes "?". For example,
            // "&id=7&lang=en" becomes "?id=7&lang=en", which is then placed after the base URL.
            if (tmpUrl.length() > 0) {
                tmpUrl.replace(0, 1, "?");
            }
            tmpUrl.insert(0, externalUrl);
        } catch (Exception mapEx) {
            tmpUrl = new StringBuilder(externalUrl);
            AgentProxy.getAgent().getLogger().debug("An error occurred on named external url for params.", mapEx);
        }
        // Every "/" in the scheme, path and parameter values becomes %2F. The whole URL can then
        // sit as a single segment inside the External/{0}/{1} metric name.
        return tmpUrl.toString().replaceAll("/", "%2F");
    }

    /**
     * Appends "&name=value" for each configured name found in the query map, in config order.
     * Names missing from the query are skipped, and a null list adds nothing.
     */
    private static void appendParams(StringBuilder tmpUrl, List<String> configParams, Map<String, String> urlParams) {
        if (configParams != null) {
            for (String cp : configParams) {
                if (urlParams.containsKey(cp)) {
                    tmpUrl.append("&").append(cp).append("=").append(urlParams.get(cp));
                }
            }
        }
    }

    public static Map<String, String> getRequestParams(HttpMethod httpMethod) {
        Map<String, String> params = null;
        try {
            // Query parameters go in first. For a PostMethod, body parameters with the same name
            // then overwrite them.
            params = ExternalMetrics.getRequestParameterMap(httpMethod.getQueryString());
            if (httpMethod instanceof PostMethod) {
                NameValuePair[] nvpArray = ((PostMethod) httpMethod).getParameters();
                if (params == null) {
                    // A new map is allocated only when the query parser returned none, sized to
                    // the body parameter count.
                    params = new HashMap(nvpArray.length);
                }
                for (NameValuePair pair : nvpArray) {
                    params.put(pair.getName(), pair.getValue());
                }
            }

        } catch (Exception e) {
            // Failures are logged at debug level. The caller gets whatever map was built so far,
            // which can be null.
            AgentProxy.getAgent().getLogger().debug("An error occurred on get request params.", e);
        }
        return params;
    }

    /**
     * 发生外部错误时记录异常信息到事务中
     *
     * @param method 请求方法
     * @param t      异常
     */
    public static void noticeError(HttpMethod method, Exception t) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("requestParams", getRequestParams(method));
        String metricName = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
        // The current traced method's name is reused when it already starts with "External/", so
        // the error groups under the recorded external metric. Otherwise a name is built from the
        // request.
        if (metricName == null || !metricName.startsWith("External/")) {
            metricName = MessageFormat.format("External/{0}/{1}", buildExternalUrl(method),
                    "CommonsHttp");
        }
        parameters.put("metricName", metricName);
        CalveVo.noticeExternalError(t, parameters);
    }

    /**
     * 记录外部服务HTTP ERROR状态码（>=400 && !=401）的异常信息到事物中
     *
     * @param httpMethod http请求方法
     * @param state      返回值HTTP状态码
     */
    public static void noticeHttpError(HttpMethod httpMethod, int state) {
        // Statuses below 400 and 401 itself are ignored. For example, 404 and 500 are reported,
        // while 302 and 401 are not.
        if (state < 400 || state == 401)
            return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("requestParams", getRequestParams(httpMethod));
        String metricName = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
        if (metricName == null || !metricName.startsWith("External/")) {
            metricName = MessageFormat.format("External/{0}/{1}", buildExternalUrl(httpMethod),
                    "CommonsHttp");
        }
        parameters.put("metricName", metricName);
        parameters.put("HttpErrorCode", state);
        parameters.put("HttpErrorMessage", httpMethod.getStatusText());
        // No throwable exists here, so the report carries only the status code and status text
        // beside the parameters and metric name.
        CalveVo.noticeExternalError(null, parameters);
    }

}
