/*
 * Reports failed calls made with the async HTTP client to the agent as external errors, named by a
 * metric built from the request URI. One static path turns an error status into a code and
 * optional message; the other forwards a thrown exception.
 */
package com.zenbevex.agent.plugin.ning.asynchttpclient160;

import com.ning.http.client.HttpResponseStatus;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class AsyncHttpClientErrorReporter {
	public static void noticeStatusError(URI uri,HttpResponseStatus response) {

        try{
            int errorCode = response.getStatusCode();

            String errorMsg = response.getStatusText();
            // Only statuses from 400 upwards count as errors; 401 is not reported
            if(errorCode < 400 || errorCode == 401) {
                return;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("metricName","External/" + ExternalMetrics.getURI(uri) +"/"+"AsyncHttpClient");
            params.put("HttpErrorCode", errorCode);
            if(errorMsg != null){
                params.put("HttpErrorMessage", errorMsg);
            }
            // The throwable is null here because the error comes only from the status, carried in
            // params.
            AgentProxy.publicApi.noticeExternalError(null,params);

        }catch (Throwable t){
        	// Any failure, including a null response, is logged at debug and swallowed.
        	AgentProxy.getAgent().getLogger().debug(t,"AsyncHttpClient: Agent notice response code error: {}", new Object[]{t.getMessage()});
        }
    }
    
    /**
     * Unlike the status path, this has no catch, so failures reach the caller.
     */
    public static void noticeException(URI uri,Throwable throwable){

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("metricName","External/" + ExternalMetrics.getURI(uri) +"/"+"AsyncHttpClient");

        AgentProxy.publicApi.noticeExternalError(throwable,params);
    }
}
