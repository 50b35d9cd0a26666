/*
 * Instruments three HttpMethodBase methods as leaf traces. Each first checks whether the parent
 * traced method is an IgnoreChildSocketCalls tracer, and records nothing if it is. execute adds
 * outbound request headers before the original call and afterwards reports an HTTP external call
 * with the response headers. getResponseBody and releaseConnection record external component
 * metrics named after themselves.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_0.CommonsHttpMetrics;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpRequestHeaders;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpResponseHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.agent.tracers.IgnoreChildSocketCalls;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;

/**
 * 针对request的跟踪,记录request的数据
 */
@Inspect(type = MatchType.ExactClass)
public abstract class HttpMethodBase implements HttpMethod {

    /**
     * Added to the instrumented class as a new field. It supplies the library label for every
     * metric recorded here.
     */
    @NewField
    public static final String LIBRARY = "CommonsHttp";

    @Trace(leaf = true)
    public int execute(HttpState state, HttpConnection connection) throws HttpException, IOException {
        int returnValue;
        TracedMethod tracedMethod;
        String externalUrl = null;

        tracedMethod = AgentProxy.getAgent().getTracedMethod();
        AgentProxy.getAgent().getAction();
        // Outbound headers must be added before the original call so they can go out with the
        // request.
        if (!checkForIgnoredSocketCall(tracedMethod)) {
            externalUrl = CommonsHttpMetrics.buildExternalUrl(this);
            tracedMethod.addOutboundRequestHeaders(new HttpRequestHeaders(this));
        }

        //invoke original execute
        returnValue = Integer.class.cast(Inspecter.callOriginal()).intValue();
        // The ignore check is repeated after the call. When it holds, externalUrl is still null
        // and nothing is reported.
        if (!checkForIgnoredSocketCall(tracedMethod)) {
            try {
                // Response headers can only be read after the original call. A failure here is
                // logged rather than thrown, so the status code still reaches the caller.
                tracedMethod.reportAsExternal(ExternalParametersFactory.createForHttp(LIBRARY, externalUrl, "execute", new HttpResponseHeaders(this)));
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t,"Unable to process inbound response headers for execute()");
            }
        }
        return returnValue;
    }

    @Trace(leaf = true)
    public byte[] getResponseBody() throws IOException {
        String excrenalUrl;
        TracedMethod tracedMethod;
        tracedMethod = AgentProxy.getAgent().getTracedMethod();
        if (!checkForIgnoredSocketCall(tracedMethod)) {
            try {
                excrenalUrl = CommonsHttpMetrics.buildExternalUrl(this);
                // Metric recording is wrapped so an agent failure never blocks reading the body.
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, LIBRARY, false, excrenalUrl, "getResponseBody");
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t,"Unable to record external metrics for getResponseBody()");
            }
        }
        try {
            return byte[].class.cast(Inspecter.callOriginal());
        } catch (Exception e) {
            // The error is reported against this request, then rethrown as its original
            // IOException or RuntimeException.
            CommonsHttpMetrics.noticeError(this, e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
        return null;
    }

    @Trace(leaf = true)
    public void releaseConnection() {
        String excrenalUrl;
        TracedMethod tracedMethod;
        tracedMethod = AgentProxy.getAgent().getTracedMethod();
        if (!checkForIgnoredSocketCall(tracedMethod)) {
            try {
                excrenalUrl = CommonsHttpMetrics.buildExternalUrl(this);
                // The metric is recorded before the connection is released by the original call.
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, LIBRARY, false, excrenalUrl, "releaseConnection");
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t,"Unable to record external metrics for releaseConnection()");
            }
        }
        Inspecter.callOriginal();
    }

    /**
     * 父方法是否要求忽略子Socket调用
     *
     * @param tracedMethod 需要检查的tracedMethod
     * @return 是否应用跳过
     */
    private boolean checkForIgnoredSocketCall(TracedMethod tracedMethod) {
        if (tracedMethod != null) {
            TracedMethod parentTracedMethod = tracedMethod.getParentTracedMethod();
            // Returns true only when a parent exists and is an IgnoreChildSocketCalls tracer. A
            // null traced method or no parent means recording goes ahead.
            return parentTracedMethod != null && parentTracedMethod instanceof IgnoreChildSocketCalls;
        }
        return false;
    }
}
