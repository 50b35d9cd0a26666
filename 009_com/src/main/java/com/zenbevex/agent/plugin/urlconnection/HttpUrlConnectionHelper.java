/*
 * Builds the URI string used to name outgoing HttpURLConnection calls in agent metrics, and
 * reports failed calls to the agent. buildUri starts from the URL given by ExternalMetrics and
 * appends only the query parameters and request headers the agent's external-URL settings list for
 * that URL. The two notice methods build a detail map and hand it to CalveVo.noticeExternalError.
 * Every method catches its own Throwable, so agent errors never reach the instrumented caller.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlConnectionHelper {

    /**
     * The result is the base URL, then '?' and the configured parameters and headers, with every
     * '/' encoded.
     */
    public static String buildUri(HttpURLConnection con) {

        StringBuilder builder = new StringBuilder();
        String url = ExternalMetrics.getURI(con.getURL());
        try {
            String queryString = con.getURL().getQuery();
            {
                // An empty or missing query yields an empty map, so only configured headers can
                // still be appended.
                Map<String,String> paramaMap = (queryString!=null&& queryString.length()>0)
                        ? ExternalMetrics.getRequestParameterMap(queryString) : new HashMap<String, String>();
                // The configuration is looked up by the exact base URL; index 0 of its list holds
                // parameter names and index 2 holds header names.
                Map<String,List> extenalConfigs = AgentProxy.getAgent().getAction().getExternalUrlParams();
                if (paramaMap !=null && extenalConfigs!=null && extenalConfigs.containsKey(url)){
                    List uriConfig = extenalConfigs.get(url);
                    if (uriConfig!=null&&uriConfig.size()>=0){
                        List<String> params = (List<String>)uriConfig.get(0);
                        ExternalMetrics.handlerNamedUri(builder, params, paramaMap);
                        //handle configged request header
                        List<String> hearders = (List<String>)uriConfig.get(2);
                        if (hearders!=null){
                            // Each configured header with a non-empty value on the connection is
                            // appended as "&name=value".
                            for (String header : hearders){
                                String value = con.getRequestProperty(header);
                                if (value!=null&& value.length()>0){
                                    builder.append("&").append(header).append("=").append(value);
                                }
                            }
                        }
                    }
                }
            }
            if (builder.length()>0){
               // delete first '&' before first parameter
                builder.replace(0, 1, "?");
            }
            // The base URL goes in front only after the parameter part has been finished.
            builder.insert(0,url);
        }catch (Throwable e){
            // Any failure while adding parameters drops them and keeps just the base URL.
            builder = new StringBuilder(url)    ;
        }
        return builder.toString().replaceAll("/", "%2F");
    }

    public static void noticeException(String uri, HttpURLConnection connection, Exception e) {
        try {
            Map<String,Object> requestDetail = new HashMap<>();
            requestDetail.put("requestParams", ExternalMetrics.getRequestParameterMap(connection.getURL().getQuery()));
            requestDetail.put("metricName", "External/" + uri + "/" + "HttpURLConnection");
            CalveVo.noticeExternalError(e,requestDetail);
        }catch (Throwable ee){
            AgentProxy.getAgent().getLogger().debug(ee, "HttpURLConnection: Agent notice external exception error: {}", ee.getMessage());
        }
    }

    public static void noticeResponseCode(String uri, HttpURLConnection connection, int responseCode) {
        try {
            // For example, 404 and 500 are reported, while 401 and any code below 400 are not.
            if (responseCode>=400 && responseCode!=401){
                Map<String,Object> requestDetail = new HashMap<>();
                requestDetail.put("requestUrl", uri);
                requestDetail.put("requestParams", ExternalMetrics.getRequestParameterMap(connection.getURL().getQuery()));
                requestDetail.put("metricName", "External/" + uri + "/" + "HttpURLConnection");
                requestDetail.put("HttpErrorCode", responseCode);
                CalveVo.noticeExternalError(null,requestDetail);
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection: Agent notice response code error: {}", e.getMessage());
        }

    }
}
