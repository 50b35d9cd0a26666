/*
 * Turns Apache HttpClient 4 requests into the uri strings the agent uses to name external calls,
 * and files HTTP error statuses and thrown exceptions with the agent. buildExternalUri and
 * buildHostRequestUri look up the request's bare uri in the agent's external url parameter map. On
 * a hit, they append selected query, body or HttpParams values and headers as a query string. The
 * notice methods put that uri into a metric name of the form External/<uri>/HttpClient, together
 * with the request parameters gathered by getRequestParams. The uri builders and notice methods
 * catch exceptions from their own work and log or drop them instead of rethrowing.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpExternalReporter {


    /**
     * Builds the uri from the host's scheme, name and port with a null path; any Throwable is
     * logged at debug and becomes an empty string, so the caller gets a string back.
     */
    private static String getHostUri(HttpHost host) {
        try {
            return ExternalMetrics.getUnsafeURI(host.getSchemeName(), host.getHostName(), host.getPort(), null);
        } catch (Throwable ex) {
            AgentProxy.getAgent().getLogger().debug(ex, " getURI() ERROR : {}", ex.getMessage());
        }
        return "";
    }

    /**
     * Same contract as getHostUri, but built from the request's URI object.
     */
    private static String getRequestUri(HttpUriRequest request) {
        try {
            return ExternalMetrics.getUnsafeURI(request.getURI());
        } catch (Throwable ex) {
            AgentProxy.getAgent().getLogger().debug(ex, " getURI() ERROR : {}", ex.getMessage());
        }
        return "";
    }

    public static String buildExternalUri(HttpUriRequest request) {
        StringBuilder namedUri = new StringBuilder();
        try {
            String uri = getRequestUri(request);
            // The map is keyed by bare uri; as used here, element 0 of each value names query
            // parameters, element 1 body or HttpParams parameters, and element 2 headers to copy.
            Map<String, List<List<String>>> urlParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
            if (urlParams != null && urlParams.containsKey(uri)) {
                List<List<String>> itemList = urlParams.get(uri);
                // Query parameters are considered only when the URI has a non-empty query, and
                // they are matched against the first element list only.
                String queryString = request.getURI().getQuery();
                if (queryString != null && !"".equals(queryString)) {
                    Map<String, String> queryParamsMap = ExternalMetrics.getRequestParameterMap(queryString);
                    if (queryParamsMap != null && itemList != null && itemList.size() > 0) {
                        List<String> items = itemList.get(0);
                        ExternalMetrics.handlerNamedUri(namedUri, items, queryParamsMap);
                    }
                }
                // The body is read only from entities whose class is exactly ByteArrayEntity,
                // FileEntity or SerializableEntity, or that are any StringEntity; subclasses of
                // the first three and all other entity types are left unread.
                if (request instanceof HttpEntityEnclosingRequestBase) {
                    HttpEntity entity = ((HttpEntityEnclosingRequestBase) request).getEntity();
                    if (entity != null && (entity.getClass() == ByteArrayEntity.class || entity.getClass() == FileEntity.class
                            || entity.getClass() == SerializableEntity.class || entity instanceof StringEntity)) {
                        try {
                            // The charset comes from the entity's content type; a parse failure is
                            // logged and ignored, so header values are still appended.
                            String entityData = EntityUtils.toString(entity, EntityUtils.getContentCharSet(entity));
                            if (entityData != null && !entityData.isEmpty()) {
                                Map<String, String> postParamMap = ExternalMetrics.getRequestParameterMap(entityData);
                                if (postParamMap != null && itemList != null && itemList.size() >= 0) {
                                    ExternalMetrics.handlerNamedUri(namedUri, itemList.get(1), postParamMap);
                                }
                            }
                        } catch (Exception e) {
                            AgentProxy.getAgent().getLogger().debug("HttpClient4 parse HttpEntity failed,but it can be ignored. ex:{}", e);
                        }
                    }
                }
                // For each configured header name, in list order, every request header with
                // exactly that name (case-sensitive equals) appends &name=value, so a repeated
                // header adds one pair per occurrence.
                Header[] requestHeaders = request.getAllHeaders();
                if (requestHeaders != null) {
                    List<String> headerList = itemList.get(2);
                    if (headerList != null) {
                        for (String h : headerList) {
                            for (Header header : requestHeaders) {
                                if (h.equals(header.getName())) {
                                    namedUri.append("&").append(h).append("=").append(header.getValue());
                                }
                            }
                        }
                    }
                }
            }
            // The first character of the appended part is replaced with '?', so the header loop's
            // &X-Id=7&X-Id=8 becomes ?X-Id=7&X-Id=8, and then the bare uri is put in front.
            if (namedUri.length() > 0) {
                namedUri.replace(0, 1, "?");
            }
            namedUri.insert(0, uri);
        } catch (RuntimeException e) {
        } catch (Throwable e) {
            // Runtime exceptions above are dropped without logging; any other Throwable is logged
            // here, and in both cases the method returns whatever namedUri holds.
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: get external param uri from HttpUriRequest error: {}", e.getMessage());
        }
        // Every '/' is encoded as %2F, scheme slashes included, so the returned string has no
        // slash and the metric names built from it contain only the separators the notice methods
        // add.
        return namedUri.toString().replaceAll("/", "%2F");
    }

    /**
     * Uri builder for the host-and-request overloads: requests that carry a URI go through
     * buildExternalUri, and all others are named from the request line or, failing that, from the
     * host.
     */
    public static String buildHostRequestUri(HttpRequest request, HttpHost host) {
        if (request instanceof HttpUriRequest) {
            return buildExternalUri((HttpUriRequest) request);
        }
        StringBuilder namedUri = new StringBuilder();
        try {
            String uri = null;
            if (request.getRequestLine() != null) {
                uri = request.getRequestLine().getUri();
            }
            // The host is used only when the request line or its uri is missing; otherwise the
            // query is cut off, so /orders/7?x=1 becomes the lookup key /orders/7.
            if (uri == null) {
                uri = getHostUri(host);
            } else {
                int index = uri.indexOf("?");
                if (index > -1) {
                    uri = uri.substring(0, index);
                }
            }
            Map<String, List<List<String>>> urlParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
            if (urlParams != null && urlParams.containsKey(uri)) {
                List<List<String>> itemList = urlParams.get(uri);
                // Element 1 is read here as HttpParams names, not body fields; each non-null value
                // is appended as &name=value in its toString form.
                HttpParams params = request.getParams();
                if (params != null) {
                    List<String> paramsList = itemList.get(1);
                    if (paramsList != null) {
                        for (String p : paramsList) {
                            Object v = params.getParameter(p);
                            if (v != null) {
                                namedUri.append("&").append(p).append("=").append(v);
                            }
                        }
                    }
                }
                Header[] requestHeaders = request.getAllHeaders();
                if (requestHeaders != null) {
                    List<String> headerList = itemList.get(2);
                    if (headerList != null) {
                        for (String h : headerList) {
                            for (Header header : requestHeaders) {
                                if (h.equals(header.getName())) {
                                    namedUri.append("&").append(h).append("=").append(header.getValue());
                                }
                            }
                        }
                    }
                }
            }
            if (namedUri.length() > 0) {
                namedUri.replace(0, 1, "?");
            }
            namedUri.insert(0, uri);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: get external param uri from httpRequest occoued exception: {}", e.getMessage());
        }
        return namedUri.toString().replaceAll("/", "%2F");
    }

    /**
     * Merges the parameters parsed from uriStr with every named HttpParams value; the HttpParams
     * entries are put afterwards, so they replace query entries that have the same key.
     */
    public static Map<String, Object> getRequestParams(HttpParams requestParams, String uriStr) {
        Map<String, Object> param = new HashMap<String, Object>();
        if (uriStr != null) {
            param.putAll(ExternalMetrics.getRequestParameterMap(uriStr));
        }
        if (requestParams instanceof AbstractHttpParams) {
            try {
                // The names are read by reflection through getNames and used only when the result
                // is a Set; null names and null values are skipped.
                Object nameObject = Invoker.invokeMethodByName(requestParams, "getNames");
                if (null != nameObject && nameObject instanceof Set) {
                    for (String key : (Set<String>) nameObject) {
                        if (key == null)
                            continue;
                        Object value = requestParams.getParameter(key);
                        if (value != null) {
                            param.put(key, value);
                        }
                    }
                }
            } catch (UnsupportedOperationException e) {
            } catch (RuntimeException e) {
            } catch (Throwable e) {
            }
        }
        // Any failure while reading the names is ignored, so the map holds whatever was gathered
        // before it.
        return param;
    }

    /**
     * Files a thrown exception for a URI request under External/<uri>/HttpClient, with its query
     * and HttpParams values; a null query leaves out the query part.
     */
    public static void noticeExternalException(String uri, HttpUriRequest request, Exception exception) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(request.getParams(), request.getURI().getQuery()));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            CalveVo.noticeExternalError(exception, params);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice external exception error: {}", e.getMessage());
        }
    }


    public static void noticeErrorResponse(String uri, HttpUriRequest request, HttpResponse response) {
        try {
            // The code stays 0 when the response or its status line is missing, and the check
            // below treats 0 as no error.
            int code = 0;
            String errorMsg = null;
            if (response != null && response.getStatusLine() != null) {
                code = response.getStatusLine().getStatusCode();
                errorMsg = response.getStatusLine().getReasonPhrase();
            }
            // Only codes of 400 and up are filed, with 401 excluded: 404 and 500 are reported,
            // while 302 and 401 return here.
            if (code < 400 || code == 401) return;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(request.getParams(), request.getURI().getQuery()));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            params.put("HttpErrorCode", code);
            if (errorMsg != null)
                params.put("HttpErrorMessage", errorMsg);
            // No exception is passed; the error is described only by the code and message entries.
            CalveVo.noticeExternalError(null, params);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice response code error: {}", e.getMessage());
        }
    }


    /**
     * Host variant of noticeExternalException: getRequestParams gets no uri string, so only
     * HttpParams values are included.
     */
    public static void noticeHostException(String uri, HttpHost host, HttpRequest request, Exception exception) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(request.getParams(), null));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            CalveVo.noticeExternalError(exception, params);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice external exception error: {}", e.getMessage());
        }
    }

    public static void noticeHostErrorResponse(String uri, HttpHost host, HttpRequest request, HttpResponse response) {
        try {
            int code = 0;
            String errorMsg = null;
            if (response != null && response.getStatusLine() != null) {
                code = response.getStatusLine().getStatusCode();
                errorMsg = response.getStatusLine().getReasonPhrase();
            }
            if (code < 400 || code == 401) return;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams", getRequestParams(request.getParams(), null));
            params.put("metricName", "External/" + uri + "/" + "HttpClient");
            params.put("HttpErrorCode", code);
            // Unlike noticeErrorResponse, this puts the message entry even when the reason phrase
            // is null.
            params.put("HttpErrorMessage", errorMsg);
            CalveVo.noticeExternalError(null, params);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice response code error: {}", e.getMessage());
        }
    }
}
