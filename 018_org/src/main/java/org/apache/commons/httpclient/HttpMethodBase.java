/*
 * Traces HttpMethodBase calls as external requests. execute builds the named external URL and
 * attaches outbound request headers before running the original method, then reports the call as
 * external with the response headers; getResponseBody records a component metric before reading
 * the body. Both skip this work when the parent traced method is an IgnoreChildSocketCalls tracer,
 * and failures in the tracing steps are only logged at debug level so the HTTP call itself goes
 * ahead.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_0.HttpClient3Metrics;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpResponseHeaders;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpRequestHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.tracers.IgnoreChildSocketCalls;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.ExactClass)
public abstract class HttpMethodBase implements HttpMethod {

    @Trace(leaf = true)
    public int execute(HttpState state, HttpConnection conn)
            throws HttpException, IOException {

        String externalUri = null;
        TracedMethod outMethod = null;
        try {
            outMethod = AgentProxy.getAgent().getTracedMethod();
            // Done before the original call so any headers added are part of the request it sends.
            if(outMethod != null && !checkForIgnoredSocketCall(outMethod)) {
                externalUri = HttpClient3Metrics.buildNamedExternalUrl(this, conn);
                outMethod.addOutboundRequestHeaders(new HttpRequestHeaders(this));
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "HttpMethodBase execute() ERROR : {}", throwable.getMessage());
        }

        // Called outside the try blocks so exceptions from the real request reach the caller
        // unchanged.
        int retVal = (Integer) Inspecter.callOriginal();

        try {
            // A null externalUri means setup was skipped or failed, so nothing is reported.
            if(outMethod != null &&  !checkForIgnoredSocketCall(outMethod) && externalUri != null) {
                HttpResponseHeaders outboundCarrier = new HttpResponseHeaders(this);
                outMethod.reportAsExternal(HttpParameters.library("CommonsHttp")
                        .uri(externalUri)
                        .procedure("execute")
                        .inboundHeaders(outboundCarrier)
                        .build());
            }

        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "Unable to reportAsExternal for execute()");
        }

        return retVal;
    }

    @Trace(leaf = true)
    public byte[] getResponseBody() throws IOException {
        TracedMethod outMethod = AgentProxy.getAgent().getTracedMethod();
        if(outMethod != null && !checkForIgnoredSocketCall(outMethod)) {
            try {
                String externalUri = HttpClient3Metrics.getExternalUri(this);

                // Recorded before the body is read, so the metric exists even if reading fails.
                ExternalMetrics.makeExternalComponentMetric(outMethod, "CommonsHttp", false, externalUri, "getResponseBody");
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "Unable to record external metrics for getResponseBody()");
            }
        }

        return (byte[]) Inspecter.callOriginal();
    }

    @Trace(leaf = true)
    public void releaseConnection() {
        Inspecter.callOriginal();
    }

    /**
     * True only when the direct parent traced method is an IgnoreChildSocketCalls; a null method,
     * a null parent or any error gives false, so tracing goes ahead.
     */
    private boolean checkForIgnoredSocketCall(TracedMethod outMethod) {
        try {
            if(outMethod == null) {
                return false;
            }
            TracedMethod parent = outMethod.getParentTracedMethod();
            if(parent != null) {
                if(parent instanceof IgnoreChildSocketCalls) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " checkForIgnoredSocketCall() ERROR : {}", e.getMessage());
        }
        return false;
    }

}
