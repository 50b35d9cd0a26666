/*
 * Builds metric names for outgoing Apache HttpClient requests and reports failed requests to the
 * agent as external errors. getRequestUri and getRequestUriForHost look the target URI up in the
 * agent's external URL parameter map. On a hit they append selected values as &name=value pairs,
 * turn the first '&' into '?', put the URI in front and escape every '/' as %2F. In each map
 * entry, index 0 holds query names, index 1 HttpParams names and index 2 header names. The notice
 * methods gather values through getRequestParams and send them under the metric name
 * External/<server>/HttpClient.
 */
package com.zenbevex.agent.plugin.httpclient44;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;

public class ExternalRequestHelper {
    /**
     * Per-thread flag that the execute interceptors set on the outermost call and remove in
     * finally, so nested execute calls on the same thread can tell they are nested.
     */
    public static final ThreadLocal<Boolean> IN_CALL = new ThreadLocal<Boolean>();

    public static String getUriFromHost(HttpHost httpHost) {
        return ExternalMetrics.getURI(httpHost.getSchemeName(), httpHost.getHostName(), httpHost.getPort(), null);
    }

    @SuppressWarnings("unchecked")
    public static String getRequestUri(HttpUriRequest request) {
        StringBuilder sb = new StringBuilder();
        // Only a parameter-map entry whose key equals this exact string applies to the request.
        String uri = ExternalMetrics.getURI(request.getURI());
        Map<String, List<List<String>>> params = AgentProxy.getAgent().getAction().getExternalUrlParams();
        if (params != null && params.containsKey(uri)) {
            List<List<String>> list = (List<List<String>>) params.get(uri);
            String queryString = request.getURI().getQuery();
            // Query names are matched only when the request URI has a non-empty query; index 0 is
            // then handed to handlerNamedUri together with sb and the parsed query map.
            if (queryString != null && !"".equals(queryString)) {
                Map paramsAll = ExternalMetrics.getRequestParameterMap(queryString);
                if (paramsAll != null && list != null && list.size() >= 0) {
                    ExternalMetrics.handlerNamedUri(sb, list.get(0), paramsAll);
                }
            }
            HttpParams reqParams = request.getParams();
            if (reqParams != null) {
                List<String> links = list.get(1);
                if (links != null) {
                    // Each index-1 name with a non-null HttpParams value adds &name=value, in list
                    // order.
                    for (String key : links) {
                        Object res = reqParams.getParameter(key);
                        if (res != null) {
                            sb.append("&").append(key).append("=").append(res);
                        }
                    }
                }
            }
            Header[] requestHeaders = request.getAllHeaders();
            if (requestHeaders != null) {
                List<String> headParams = list.get(2);
                if (headParams != null) {
                    // Header names compare case-sensitively, and every header carrying a
                    // configured name is appended, so a repeated header yields repeated pairs.
                    for (String value : headParams) {
                        for (Header header : requestHeaders) {
                            if (value.equals(header.getName())) {
                                sb.append("&").append(value).append("=").append(header.getValue());
                            }
                        }
                    }
                }
            }
        }
        // Example: sb &id=7&X-A=b becomes ?id=7&X-A=b, then the URI is inserted in front; with no
        // match sb stays empty and the URI alone is returned.
        if (sb.length() > 0) {
            sb.replace(0, 1, "?");
        }
        sb.insert(0, uri);
        return sb.toString().replaceAll("/", "%2F");
    }

    @SuppressWarnings("unchecked")
    public static String getRequestUriForHost(HttpRequest request, HttpHost target) {
        StringBuilder sb = new StringBuilder();
        // Any %2F from the host URI is turned back into '/' before the lookup; the last step
        // escapes all slashes again.
        String uri = getUriFromHost(target).replaceAll("%2F", "/");
        Map<String, List<List<String>>> params = AgentProxy.getAgent().getAction().getExternalUrlParams();
        // The query string is not read in this variant, so only index 1 and index 2 names
        // contribute.
        if (params != null && params.containsKey(uri)) {
            List<List<String>> list = (List<List<String>>) params.get(uri);
            HttpParams reqParams = request.getParams();
            if (reqParams != null) {
                List<String> links = list.get(1);
                if (links != null) {
                    for (String key : links) {
                        Object res = reqParams.getParameter(key);
                        if (res != null) {
                            sb.append("&").append(key).append("=").append(res);
                        }
                    }
                }
            }
            Header[] requestHeaders = request.getAllHeaders();
            if (requestHeaders != null) {
                List<String> headParams = list.get(2);
                if (headParams != null) {
                    for (String value : headParams) {
                        for (Header header : requestHeaders) {
                            if (value.equals(header.getName())) {
                                sb.append("&").append(value).append("=").append(header.getValue());
                            }
                        }
                    }
                }
            } 
        }
        if (sb.length() > 0) {
            sb.replace(0, 1, "?");
        }
        sb.insert(0, uri);
        return sb.toString().replaceAll("/", "%2F");
    }
    
    /**
     * Merges the parsed query string with HttpParams entries; HttpParams values go in last, so
     * they replace query values with the same key. A null query string adds nothing, and only
     * AbstractHttpParams are enumerated, so null or other HttpParams add nothing.
     */
    public static Map<String, Object> getRequestParams(HttpParams httpParams, String queryString) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        if (queryString != null) {
            requestParams.putAll(ExternalMetrics.getRequestParameterMap(queryString));
        }

        if (httpParams instanceof AbstractHttpParams) {
            AbstractHttpParams params = (AbstractHttpParams) httpParams;
            Set<String> paNames = params.getNames();
            for (String key : paNames) {
                requestParams.put(key, params.getParameter(key));
            }
        }
        return requestParams;
    }

    public static void noticeRequestError(String serverName, HttpUriRequest request, Exception exception) {
        Map<String, Object> noticeParams = new HashMap<String, Object>();
        noticeParams.put("requestParams", getRequestParams(request.getParams(), request.getURI()
                .getQuery()));
        noticeParams.put("metricName", "External/" + serverName + "/"
                + "HttpClient");
        CalveVo.noticeExternalError(exception, noticeParams);
    }

    public static void noticeHttpErrorResponse(String serverName, HttpUriRequest request, HttpResponse response) {
        // Stays 0 when there is no response or status line, which falls outside the reported
        // range.
        int errorCode = 0;
        if (response != null && response.getStatusLine() != null) {
            errorCode = response.getStatusLine().getStatusCode();
        }
        // Reports 4xx and 5xx except 401: 404 or 503 are noticed, 401 and 302 are not.
        if (errorCode >= 400 && errorCode != 401) {
            Map<String, Object> noticeParams = new HashMap<String, Object>();
            noticeParams.put("requestParams", getRequestParams(request.getParams(), request.getURI()
                    .getQuery()));
            noticeParams.put("metricName", "External/" + serverName + "/"
                    + "HttpClient");
            noticeParams.put("HttpErrorCode", errorCode);
            // response and its status line are non-null here, since errorCode can only reach 400
            // after that check.
            noticeParams.put("HttpErrorMessage", response.getStatusLine().getReasonPhrase());
            // No exception exists for an error status, so null is passed and the code and reason
            // phrase carry the details.
            CalveVo.noticeExternalError(null, noticeParams);
        }
    }
    
    /**
     * Host-targeted form of noticeRequestError: no query string is parsed, so only HttpParams
     * values are collected.
     */
    public static void noticeHostRequestError(String serverName, HttpHost httpHost, HttpRequest request, Exception exception) {
        Map<String, Object> noticeParams = new HashMap<String, Object>();
        noticeParams.put("requestParams", getRequestParams(request.getParams(), null));
        noticeParams.put("metricName", "External/" + serverName + "/"
                + "HttpClient");
        CalveVo.noticeExternalError(exception, noticeParams);
    }

    public static void noticeHostHttpErrorResponse(String serverName, HttpHost httpHost, HttpRequest request, HttpResponse response) {
        int errorCode = 0;
        if (response != null && response.getStatusLine() != null) {
            errorCode = response.getStatusLine().getStatusCode();
        }
        if (errorCode >= 400 && errorCode != 401) {
            Map<String, Object> noticeParams = new HashMap<String, Object>();
            noticeParams.put("requestParams", getRequestParams(request.getParams(), null));
            noticeParams.put("metricName", "External/" + serverName + "/"
                    + "HttpClient");
            noticeParams.put("HttpErrorCode", errorCode);
            noticeParams.put("HttpErrorMessage", response.getStatusLine().getReasonPhrase());
            CalveVo.noticeExternalError(null, noticeParams);
        }
    }
}
