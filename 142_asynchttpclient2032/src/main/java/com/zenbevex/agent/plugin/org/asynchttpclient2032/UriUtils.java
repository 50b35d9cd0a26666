/*
 * Turns the outcome of an HTTP call into external-error notices through AgentProxy.publicApi,
 * using a metric name of "External/", then the URI from ExternalMetrics.getURI, then
 * "/AsyncHttpClient". Both overloads catch every Throwable and only log it at debug level, so a
 * failed notice never reaches the caller.
 */
package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.asynchttpclient.HttpResponseStatus;

public class UriUtils {
    public static void noticeResponseCode(URI uri, HttpResponseStatus responseStatus) {
        try {
            int responseCode = responseStatus.getStatusCode();
            String errorMessage = responseStatus.getStatusText();
            // Codes below 400 and 401 itself are not noticed: for example 404 and 500 are
            // reported, while 302 and 401 return early.
            if (responseCode < 400 || responseCode == 401) {
                return;
            }
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("requestUrl",String.valueOf(uri));

            param.put("metricName","External/" + ExternalMetrics.getURI(uri) + "/" + "AsyncHttpClient");
            param.put("HttpErrorCode", responseCode);
            // HttpErrorMessage is left out when the status has no text.
            if(errorMessage != null) {
                param.put("HttpErrorMessage",errorMessage);
            }
            AgentProxy.publicApi.noticeExternalError(null,param);
        } catch (Throwable ee) {
            AgentProxy.getAgent().getLogger().debug(ee, "AsyncHttpClient: Agent notice response code error: {}", ee.getMessage());
        }
    }

    public static void noticeResponseCode(URI uri, Throwable t) {
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("metricName","External/" + ExternalMetrics.getURI(uri) + "/" + "AsyncHttpClient");
            // The throwable is noticed twice, once as an exception and once as an external error
            // with the metric name; unlike the status overload, no requestUrl or error code is
            // sent.
            AgentProxy.publicApi.noticeException(t);
            AgentProxy.publicApi.noticeExternalError(t,param);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " noticeResponseCode() ERROR : {}", e.getMessage());
        }
    }
}
