/*
 * Turns failed external calls into agent error notices keyed by a metric name of the form
 * "External/" + URI + "/AsyncHttpClient". reportStatus filters codes and catches everything it
 * throws. reportThrowable has no guard of its own and relies on the caller's catch.
 */
package com.zenbevex.agent.plugin.ning.asynchttpclient160;

import com.ning.http.client.HttpResponseStatus;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class ExternalErrorReporter {

    public static void reportStatus(URI uri, HttpResponseStatus status) {
        try {
            int statusCode = status.getStatusCode();
            String statusText = status.getStatusText();
            // For example, 200, 302 and 401 return early with no notice, while 404 or 503 is
            // reported. The skipped codes are those below 400, plus exactly 401.
            if (statusCode <400 || statusCode == 401) {
                return;
            }

            final Map<String, Object> errorMap = new HashMap<String, Object>();
            errorMap.put("requestUrl", String.valueOf(uri));
            errorMap.put("metricName", "External/" + ExternalMetrics.getURI(uri)
                    + "/" + "AsyncHttpClient");
            errorMap.put("HttpErrorCode", statusCode);
            if (statusText != null) {
                errorMap.put("HttpErrorMessage", statusText);
            }

            AgentProxy.publicApi.noticeExternalError(null, errorMap);

        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,
                    "AsyncHttpClient: Agent notice response code error: {}", e.getMessage());
        }
    }

    public static void reportThrowable(URI uri, Throwable error) {

        final Map<String, Object> errorMap = new HashMap<String, Object>();
        errorMap.put("metricName", "External/" + ExternalMetrics.getURI(uri)
                + "/" + "AsyncHttpClient");

        // The throwable is sent twice: once as a plain exception and once as an external error
        // carrying the metric name.
        AgentProxy.publicApi.noticeException(error);
        AgentProxy.publicApi.noticeExternalError(error, errorMap);
    }
}
