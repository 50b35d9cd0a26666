/*
 * Builds the URI labels under which outbound HttpClient calls are recorded, and reports failed
 * calls to the agent along with their request parameters. The two build methods look the target
 * URI up in the map from getExternalUrlParams. On a hit, the value is read as three name lists
 * (index 0 query names, 1 body or HttpParams names, 2 header names), and matching values are
 * appended as a query string. The report methods gather parameters through collectRequestParams,
 * which depends on the instrumented HttpParams and ParamsHolder handing recorded values back on
 * the same thread, and pass them to CalveVo.noticeExternalError.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class ExternalReporter {

    /**
     * Host-only label: scheme, host name and port come from the HttpHost, and null is passed as
     * the last argument of ExternalMetrics.getURI.
     */
    public static String buildHostUri(HttpHost host) {
        return ExternalMetrics.getURI(host.getSchemeName(), host.getHostName(), host.getPort(), null);
    }

    @SuppressWarnings("unchecked")
	public static String buildUriWithParams(HttpUriRequest request) {
        StringBuilder sb = new StringBuilder();
        String wholeUri = request.getURI().toString();
        // The map is keyed by the full request URI text. On a miss, sb stays empty and the result
        // is just the encoded URI.
        Map<String, Object> params = AgentProxy.getAgent().getAction().getExternalUrlParams();
        if (params != null && params.containsKey(wholeUri)) {
            List<List<String>> paramlist = (List<List<String>>) params.get(wholeUri);
            String uri = request.getURI().getQuery();
            // An absent or empty query skips the query-name matching against paramlist.get(0).
            if (uri != null && !"".equals(uri)) {
            	Map<String, String> uriMap =  ExternalMetrics.getRequestParameterMap(uri);
                if (uriMap != null && paramlist != null && paramlist.size() >= 0) {
                    ExternalMetrics.handlerNamedUri(sb, paramlist.get(0), uriMap);
                }
            }
            // Only entity-enclosing requests, the base of HttpPost and HttpPut, carry a body that
            // can be scanned for parameters.
            if (request instanceof HttpEntityEnclosingRequestBase) {

                HttpEntityEnclosingRequestBase httpEntityEnclosingRequest =
                        (HttpEntityEnclosingRequestBase) request;
                HttpEntity httpEntity = httpEntityEnclosingRequest.getEntity();
                // The first three entity types are matched by exact class, so their subclasses are
                // skipped. StringEntity is matched by instanceof, so its subclasses are accepted.
                if (httpEntity != null && (httpEntity.getClass() == ByteArrayEntity.class || httpEntity.getClass() == FileEntity.class
                        || httpEntity.getClass() == SerializableEntity.class
                        || httpEntity instanceof StringEntity)) {
                    try {
                        // The body is decoded with the entity's declared charset and parsed as
                        // name=value pairs, then matched against the names in paramlist.get(1).
                        // Any failure here is logged at debug level, and the label is built
                        // without body parameters.
                        String httpEntityMethod = EntityUtils.toString(httpEntity, EntityUtils.getContentCharSet(httpEntity));
                        if (httpEntityMethod != null && !httpEntityMethod.isEmpty()) {
                        	Map<String, String> httpEntityMethodMap =  ExternalMetrics.getRequestParameterMap(httpEntityMethod);
                            if (httpEntityMethodMap != null && paramlist != null && paramlist.size() >= 0) {
                                ExternalMetrics.handlerNamedUri(sb, paramlist.get(1), httpEntityMethodMap);
                            }
                        }
                    } catch (Exception e) {
                        AgentProxy.getAgent().getLogger().debug("HttpClient4 parse HttpEntity failed,but it can be ignored. ex:{}", e);
                    }

                }
            }
            // Each request header whose name exactly equals an entry in paramlist.get(2) appends
            // "&name=value". A header that occurs several times on the request is appended once
            // per occurrence.
            Header[] headers = request.getAllHeaders();
            if (headers != null) {
                List<String> headList =  paramlist.get(2);
                if (headList != null) {
                    for (String head : headList) {
                        for (Header header : headers) {
                            if (head.equals(header.getName())) {
                                sb.append("&").append(head).append("=").append(header.getValue());
                            }
                        }
                    }
                }

            }
        }
        // The first character of sb, which is "&" for the header fragments appended here, becomes
        // "?" so the parameters read as a query string.
        if (sb.length() > 0) {
            sb.replace(0, 1, "?");
        }
        sb.insert(0, wholeUri);
        return sb.toString().replaceAll("/", "%2F");
    }

    /**
     * Variant for the host-plus-request overloads. The label starts from the target host only, and
     * the names in paramlist.get(1) are read from the request's HttpParams instead of from a body.
     */
    public static String buildRequestUri(HttpRequest request, HttpHost host) {
        StringBuilder sb = new StringBuilder();
        String wholeUri = buildHostUri(host);
        // Turns any %2F back into slashes so the map lookup uses the plain form. The result is
        // encoded again at the end.
        wholeUri = wholeUri.replaceAll("%2F", "/");
        @SuppressWarnings("unchecked")
		Map<String, Object> params = AgentProxy.getAgent().getAction().getExternalUrlParams();
        if (params != null && params.containsKey(wholeUri)) {
            @SuppressWarnings("unchecked")
            List<List<String>> paramlist = (List<List<String>>) params.get(wholeUri);
            org.apache.http.params.HttpParams hp = request.getParams();
            if (hp != null) {
                List<String> list = paramlist.get(1);
                if (list != null) {
                    for (String s : list) {
                        Object value = hp.getParameter(s);
                        // A name whose HttpParams value is null is left out of the label.
                        if (value != null) {
                            sb.append("&").append(s).append("=").append(value);
                        }
                    }
                }

            }
            Header[] headers = request.getAllHeaders();
            if (headers != null) {
                List<String> headList = paramlist.get(2);
                if (headList != null) {
                    for (String head : headList) {
                        for (Header header : headers) {
                            if (head.equals(header.getName())) {
                                sb.append("&").append(head).append("=").append(header.getValue());
                            }
                        }
                    }
                }

            }
        }
        if (sb.length() > 0) {
            sb.replace(0, 1, "?");
        }
        sb.insert(0, wholeUri);
        return sb.toString().replaceAll("/", "%2F");
    }

    /**
     * Merges the query string's pairs with the parameters recorded on the instrumented HttpParams.
     * Recorded entries are added last, so they overwrite query entries of the same name. uri may
     * be null, as the host variants pass it.
     */
    public static Map<String, Object> collectRequestParams(org.apache.http.params.HttpParams httpParams, String uri) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (uri != null) {
            params.putAll(ExternalMetrics.getRequestParameterMap(uri));
        }
        try {
            // The order matters. start installs this thread's box, the getIntParameter call makes
            // the instrumented HttpParams put its recorded map into the box, and consumeParams in
            // finally reads and clears it. The name and default of that call only serve to trigger
            // it.
            ParamsHolder.start();
            // the instrumented getIntParameter stores the recorded parameters in ParamsHolder
            httpParams.getIntParameter("meaningless", 0);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().info("HttpClient4 HttpParams.copy failed in getRequestParams");
            // The finally block still runs before the caller receives this same map, so recorded
            // parameters are merged into it on this path too.
            return params;
        } finally {
            // Running in finally clears the box even on failure, so later getIntParameter calls on
            // this thread store nothing.
            Map<String, Object> pp = ParamsHolder.consumeParams();
            if (pp != null) {
                params.putAll(pp);
            }
        }
        return params;
    }

    /**
     * Reports a thrown exception under metric "External/<uri>/HttpClient", with the request's
     * query and HttpParams values attached.
     */
    public static void reportExternalError(String uri, HttpUriRequest request, Exception e) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestParams", collectRequestParams(request.getParams(), request.getURI().getQuery()));
        params.put("metricName", "External/" + uri + "/" + "HttpClient");
        CalveVo.noticeExternalError(e, params);
    }

    public static void reportErrorResponse(String uri, HttpUriRequest request, HttpResponse response) {
        // code stays 0 when there is no response or no status line, which is below the threshold,
        // so nothing is reported.
        int code = 0;
        if (response != null && response.getStatusLine() != null) {
            code = response.getStatusLine().getStatusCode();
        }
        // 404 or 500 produce a notice with the code and reason phrase, while 401, 302 or 200 do
        // not. The exception argument is null because nothing was thrown.
        if (code >= 400 && code != 401) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", collectRequestParams(request.getParams(), request.getURI().getQuery()));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            params.put("HttpErrorCode", code);
            params.put("HttpErrorMessage", response.getStatusLine().getReasonPhrase());
            CalveVo.noticeExternalError(null, params);
        }
    }

    /**
     * Host variant with no URI query, so only HttpParams values are attached. host is not read
     * here.
     */
    public static void reportHostExternalError(String uri, HttpHost host, HttpRequest request, Exception e) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestParams", collectRequestParams(request.getParams(), null));
        params.put("metricName", "External/" + uri + "/" + "HttpClient");
        CalveVo.noticeExternalError(e, params);
    }

    /**
     * Uses the same status threshold as reportErrorResponse, with parameters taken from HttpParams
     * only.
     */
    public static void reportHostErrorResponse(String uri, HttpHost host, HttpRequest request, HttpResponse response) {
        int code = 0;
        if (response != null && response.getStatusLine() != null) {
            code = response.getStatusLine().getStatusCode();
        }
        if (code >= 400 && code != 401) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", collectRequestParams(request.getParams(), null));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            params.put("HttpErrorCode", code);
            params.put("HttpErrorMessage", response.getStatusLine().getReasonPhrase());
            CalveVo.noticeExternalError(null, params);
        }
    }

}
