/*
 * Builds the metric URI used by the HttpURLConnection hooks and reports external failures to
 * CalveVo.noticeExternalError. The URI is the ExternalMetrics path of the URL, plus a query of
 * named parameters and chosen request header values when the agent's action configures that path.
 * Both reporters name the metric External/<uri>/HttpURLConnection and attach the URL query parsed
 * into a parameter map.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlConnectionHelper {
  
  public static String getMetricUri(HttpURLConnection connection) {
    StringBuilder builder = new StringBuilder();
    // Computed outside the try so the catch can fall back to this bare path whenever the query
    // part cannot be built.
    String externalPath = ExternalMetrics.getURI(connection.getURL());
    
    try {
      final String query = connection.getURL().getQuery();
      {
        Map<String, String> parameters = (query != null && query.length() > 0)
            ? ExternalMetrics.getRequestParameterMap(query) : new HashMap<String, String>();
        // Keyed by external path; in each value, element 0 is passed to handlerNamedUri with the
        // parsed parameters and element 2 lists request header names, and a missing index throws
        // into the catch.
        Map<String,List<List<String>>> nameMap = AgentProxy.getAgent().getAction().getExternalUrlParams();
        if(parameters != null && nameMap != null && nameMap.containsKey(externalPath)) {
          List<List<String>> elementList = nameMap.get(externalPath);
          if(elementList != null &&  elementList.size() >= 0) {
            ExternalMetrics.handlerNamedUri(builder, elementList.get(0), parameters);
            List<String> headers = elementList.get(2);
            if(headers != null) {
              String headerValue = null;
              for(String headerName : headers) {
                // getRequestProperty throws IllegalStateException once the connection is open,
                // which also sends control to the catch and yields only the bare path.
                headerValue = connection.getRequestProperty(headerName);
                if(headerValue != null && headerValue.length() > 0) {
                  builder.append("&").append(headerName).append("=").append(headerValue);
                }
              }
            }
          }
        }      
      }
      // the first appended separator becomes the query start
      if(builder.length() > 0) {
        builder.replace(0, 1, "?");
      }
      builder.insert(0, externalPath);
    }catch(Exception e) {
      builder = new StringBuilder(externalPath);
    }
    
    // Every slash is encoded, path included; for a path a/b where only header X-Id=7 matched,
    // &X-Id=7 becomes ?X-Id=7, then a/b?X-Id=7, then a%2Fb?X-Id=7.
    return builder.toString().replaceAll("/", "%2F");
  }
  
  public static void reportError(String uri, HttpURLConnection connection, Exception e) {
    Map<String, Object> errorParams = new HashMap<String, Object>();
    errorParams.put("requestParams", ExternalMetrics.getRequestParameterMap(connection.getURL().getQuery()));
    errorParams.put("metricName", new StringBuilder().append("External/").append(uri).append("/").append("HttpURLConnection").toString());
    CalveVo.noticeExternalError(e, errorParams);
  }
  
  public static void reportHttpError(String externUri, HttpURLConnection connection, int responseCode) {
    // Statuses below 400 and 401 itself return here unreported; 404 or 500 are sent with a null
    // exception and the code under HttpErrorCode.
    if(responseCode < 400 || responseCode == 401) return;
    
    Map<String, Object> errorParams = new HashMap<String, Object>();
    errorParams.put("requestParams", ExternalMetrics.getRequestParameterMap(connection.getURL().getQuery()));
    errorParams.put("metricName", new StringBuilder().append("External/").append(externUri).append("/").append("HttpURLConnection").toString());
    errorParams.put("HttpErrorCode", responseCode);
    CalveVo.noticeExternalError(null, errorParams);
  }
}
