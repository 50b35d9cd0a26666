/*
 * Builds metric names and error reports for outbound calls made through Commons HttpClient 3.x.
 * buildUri assembles scheme, host, port and path from the request URI, falling back to the
 * connection and then to fixed defaults. buildNamedExternalUrl appends query, body and header
 * values that the current action configures for that URI, then escapes every slash as %2F. The
 * report methods turn failed status codes or exceptions into external-error notices, and each
 * catches Throwable and only logs it at debug level.
 */
package com.zenbevex.agent.plugin.httpclient_3_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.datastore.GenericParameters;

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

public class HttpClient3Metrics {

    /**
     * Each part starts at a default (http, UnknownHost, 80, /) and is taken first from the URI,
     * then from the connection; path comes only from the URI. For example, a null URI with a
     * connection to host a on port 8080 and no protocol scheme gives http, a, 8080, /.
     */
    public static String buildUri(URI url, HttpConnection connection) throws URIException {
        String unKnownHost = "UnknownHost";
        String unKnownPath = "/";
        String scheme = "http";
        String host = unKnownHost;
        int port = 80;
        String path = unKnownPath;
       try{
           if (url != null && url.getScheme() != null) {
               scheme = url.getScheme();
           } else if (connection != null && connection.getProtocol() != null &&
                   connection.getProtocol().getScheme() != null) {
               scheme = connection.getProtocol().getScheme();
           }

           // Host has its own try so that a failure reading the URI host still leaves the
           // connection fallback below reachable.
           try {
               if(url != null && url.getHost() != null){
                   host = url.getHost();
               }
           }catch (Exception e){

           }
           // The connection host is used only while host still holds the default string.
           if (unKnownHost.equals(host) && connection != null
                   && connection.getHost() != null) {
               host = connection.getHost();
           }
           if (url != null && url.getPort() > 0) {
               port = url.getPort();
           } else if (connection != null && connection.getPort() > 0) {
               port = connection.getPort();
           }
           if (url != null && url.getPath() != null) {
               path = url.getPath();
           }

       }catch (Throwable e){
           // On any failure the parts gathered so far are still used, so a partial URI is returned
           // instead of an error.
           return  ExternalMetrics.getUnsafeURI(scheme, host, port, path);
       }
        return  ExternalMetrics.getUnsafeURI(scheme, host, port, path);
    }

    /**
     * A non-null exception goes to noticeException, and an external error is always noticed, with
     * a null exception when only a status code is known.
     */
    public static void reportHttpError(HttpMethod httpMethod, Exception exception, Integer statusCode){
        if (httpMethod != null) {
            try {
            	String tempUrl=httpMethod.getURI().getURI();
                if(tempUrl!=null){
                	tempUrl= tempUrl.replace("/", "%2F");
                }

                Map<String,Object> errorInfo=new HashMap<String, Object>();
                errorInfo.put("metricName", "External/"+tempUrl+"/HttpClient");

                if(statusCode!=null){
                    errorInfo.put("HttpErrorCode", statusCode);
                }


                if(exception!=null){
                    AgentProxy.publicApi.noticeException(exception);
                }

                AgentProxy.publicApi.noticeExternalError(exception,errorInfo);
                CalveVo.getAgent().getTracedMethod()
                        .reportAsExternal(GenericParameters.library("CommonsHttp").uri(tempUrl).procedure("execute").build());
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "HttpClient3.0: noticeError error: {}", e.getMessage());
            }
        }
    }

    /**
     * With no connection, buildUri can fill missing parts only from the URI or its defaults.
     */
    public static String getExternalUri(HttpMethod httpMethod){
       return buildNamedExternalUrl(httpMethod,(HttpConnection) null);
    }

    /**
     * Used only for the debug message, so logging a failed URI build cannot throw again.
     */
    private static URI safeGetUri(HttpMethod httpMethod){
        try {
            return httpMethod.getURI();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildNamedExternalUrl(HttpMethod httpMethod ,HttpConnection connection ){
        StringBuilder sb =  new StringBuilder();
        String externalParamUri = null;
        try {
            externalParamUri = buildUri(httpMethod.getURI(),connection);
        } catch (Exception e) {
            // Fallback base so the params lookup and the returned name still have a non-null URI.
            externalParamUri ="http://UnknownHost/unkonwn";
            AgentProxy.getAgent().getLogger().debug("getExternalParamUri failed, uri: "+safeGetUri(httpMethod), e);
        }

        try {
            String queryString =  httpMethod.getQueryString();
            {

                // A null or empty query gives an empty map, so body and header values can still be
                // matched.
                Map<String, String> requestParams = (!"".equals(queryString) && null != queryString)
                        ? ExternalMetrics.getRequestParameterMap(queryString) : new HashMap<String, String>();
                Map<String, List<List<String>>> extenalUrlParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
                if (null != requestParams && null != extenalUrlParams
                        && extenalUrlParams.containsKey(externalParamUri)) {
                    //0 request params, 1 body params, 2 header params
                    List<List<String>> params = extenalUrlParams.get(externalParamUri);
                    if (null != params && params.size() >= 0) {
                        appendRequestParams(sb, params.get(0),requestParams);
                        List<String> bodyParamList = params.get(1);
                        // Body values are read only for POST requests; every matching pair is
                        // appended, so repeated names give repeated entries.
                        if(null != bodyParamList && httpMethod instanceof PostMethod) {
                            NameValuePair[] nameValuePairs = ((PostMethod) httpMethod).getParameters();
                            if (null != nameValuePairs){
                                for (String name : bodyParamList) {
                                    for (NameValuePair pair : nameValuePairs) {
                                        if (name.equals(pair.getName())) {
                                            sb.append("&").append(name).append("=").append(pair.getValue());
                                        }
                                    }
                                }
                            }
                        }
                        List<String> headerParamList = params.get(2);
                        if (null != headerParamList){
                            for (String name : headerParamList) {
                                Header xCode_id = httpMethod.getRequestHeader(name);
                                // Headers that are absent or have an empty value are left out.
                                if (null != xCode_id && !"".equals(xCode_id.getValue())){
                                    sb.append("&").append(name).append("=").append(xCode_id.getValue());
                                }
                            }
                        }
                    }
                }

            }
            // Replacing only the first character turns the leading & into ?; with nothing appended
            // the base URI stands alone.
            if (sb.length()> 0){
                sb.replace(0,1,"?");
            }
            sb.insert(0,externalParamUri);
        } catch (Exception e) {
            // If gathering params fails, the name falls back to the bare base URI.
            sb = new StringBuilder(externalParamUri);
            AgentProxy.getAgent().getLogger().debug("An error occurred on named external url for params." , e);
        }
        // Escaping runs after params are added, so slashes inside parameter values are escaped
        // too.
        return sb.toString().replaceAll("/","%2F");
    }

    /**
     * Appends &key=value for each configured key present in the query map, in list order;
     * requestParams must be non-null.
     */
    private static void appendRequestParams(StringBuilder sb , List<String> params, Map<String,String> requestParams){
        if(null != params){
            for (String key : params) {
                if (requestParams.containsKey(key)){
                    sb.append("&").append(key).append("=").append(requestParams.get(key));
                }
            }
        }
    }

    /**
     * Body pairs are put after query parameters, so a body value overwrites a query value of the
     * same name. Returns null when the query map is null and the method is not a POST, or when an
     * error occurs before the map is set.
     */
    public static  Map<String, String> getRequestParams (HttpMethod httpMethod) {
        Map<String, String> requestParamMap = null;
        try {
            requestParamMap = ExternalMetrics.getRequestParameterMap(httpMethod.getQueryString());
            if (httpMethod instanceof PostMethod) {
                //http body内容
                NameValuePair[] nameValuePairs = ((PostMethod) httpMethod).getParameters();
                if(requestParamMap == null ) {
                    requestParamMap = new HashMap<String, String>(nameValuePairs.length);
                }
                for (NameValuePair pair : nameValuePairs) {
                    requestParamMap.put(pair.getName(), pair.getValue());
                }
            }

        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("An error occurred on get request params." , e);
        }
        return requestParamMap;
    }




    public static void reportException(HttpMethod httpMethod, Exception error) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            //添加参数化URL的参数
            params.put("requestParams",getRequestParams(httpMethod));
            // Reuses the current traced method's name when it is already an External/ metric;
            // otherwise builds External/<escaped uri>/CommonsHttp.
            String metricName = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
            if(metricName ==null || !metricName.startsWith("External/")){
                metricName = MessageFormat.format("External/{0}/{1}", getExternalUri(httpMethod), "CommonsHttp");
            }
            params.put("metricName",metricName);
            CalveVo.noticeExternalError(error,params);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " noticeException() ERROR : {}", e.getMessage());
        }
    }

    public static void reportResponseCode(HttpMethod httpMethod,int statusCode){
        try {

            // Codes under 400 and 401 are skipped; e.g. 404 and 500 are reported with the status
            // text.
            if(statusCode < 400 || statusCode == 401){
                return;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requestParams",getRequestParams(httpMethod));
            String metricName = CalveVo.getAgent().getTracedMethod().getMetricNameAsString();
            if(metricName ==null || !metricName.startsWith("External/")){
                metricName = MessageFormat.format("External/{0}/{1}", getExternalUri(httpMethod), "CommonsHttp");
            }
            params.put("metricName",metricName);
            params.put("HttpErrorCode",statusCode);
            params.put("HttpErrorMessage",httpMethod.getStatusText());
            CalveVo.noticeExternalError(null,params);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " noticeResponseCode() ERROR : {}", e.getMessage());
        }
    }

}
