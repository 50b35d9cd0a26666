/*
 * Reports failed AsyncHttpClient calls to the agent as external errors, keyed by a metric name
 * built from the target URI. One overload filters on the response status and attaches its code and
 * text; the other forwards a thrown exception.
 */
package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.asynchttpclient.HttpResponseStatus;

public class UriUtils {
    public static void noticeResponseCode(URI uri,HttpResponseStatus responseStatus){
        try {
            int responseCode = responseStatus.getStatusCode();
            String errorMessage = responseStatus.getStatusText();
            // only status codes of 400 and above, except 401, are reported as external errors
            if (responseCode < 400 || responseCode == 401 ) {
                return;
            }
            Map<String, Object> param = new HashMap<String, Object>();
            // The metric name is "External/", then the URI as formatted by ExternalMetrics, then
            // "/AsyncHttpClient".
            param.put("metricName", new StringBuilder().append("External/").append(ExternalMetrics.getURI(uri)).append("/").append("AsyncHttpClient").toString());
            param.put("HttpErrorCode", responseCode);
            if (errorMessage!=null){
                param.put("HttpErrorMessage",errorMessage);
            }
            // Passes no throwable because the error comes from the status, not an exception.
            AgentProxy.publicApi.noticeExternalError(null, param);

        } catch (Exception ee) {
            // Any failure while reporting is logged at debug level and swallowed, so the caller
            // continues.
            AgentProxy.getAgent().getLogger().debug(ee,"AsyncHttpClient: Agent notice response code error: {}",ee.getMessage());
        }
    }
    /**
     * This overload has no try block, so a failure while reporting reaches the caller.
     */
    public static void noticeResponseCode(URI uri,Throwable t){
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("metricName", new StringBuilder().append("External/").append(ExternalMetrics.getURI(uri)).append("/").append("AsyncHttpClient").toString());
            AgentProxy.publicApi.noticeExternalError(t, param);
    }
}
