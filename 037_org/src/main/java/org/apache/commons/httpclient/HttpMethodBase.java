/*
 * Instruments HttpMethodBase so each executed request is reported as an external call, with
 * scheme, host, port and the built path. Request headers are attached before the real call and
 * response headers afterward, and statuses of 400 and above, except 401, raise an error notice.
 * getResponseBody records an external component metric, and releaseConnection is only traced.
 * Recording is skipped when there is no traced method or when its parent ignores child socket
 * calls. Inspecter.callOriginal runs the real method in each case.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_0.HttpClientHelper;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpResponseHeaders;
import com.zenbevex.agent.plugin.httpclient_3_0.HttpRequestHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.tracers.IgnoreChildSocketCalls;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Inspect(type = MatchType.ExactClass)
public abstract class HttpMethodBase {
    public HttpMethodBase() {
    }

    @Trace(
            leaf = true
    )
    public int execute(HttpState state, HttpConnection conn) throws Exception {
        // Acts as a flag as well as a value: it is set only when tracing started, and the finally
        // block reports only when it is non-null.
        String path = null;
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        if (tracedMethod != null && !this.checkForIgnoredSocketCall(tracedMethod)) {
            path = HttpClientHelper.buildExternalUrl((HttpMethod)this, conn);
            // Registered before the original call runs, so the request headers are in place when
            // the request is sent.
            tracedMethod.addOutboundRequestHeaders(new HttpRequestHeaders(this));
        }

        // Stays 0 if callOriginal throws. The external is then still reported, no error notice is
        // raised, and the exception propagates.
        int responseCode = 0;

        try {
            responseCode = (Integer)Inspecter.callOriginal();
        } finally {
            try {
                if (tracedMethod != null && !this.checkForIgnoredSocketCall(tracedMethod) && path != null) {
                    HttpResponseHeaders inboundHeaders = new HttpResponseHeaders(this);
                    String protocol = HttpClientHelper.getScheme2((HttpMethod)this, conn);
                    // The host serves as the instance name and is paired with the port in the
                    // parameters below.
                    String libraryName = HttpClientHelper.getHost((HttpMethod)this, conn);
                    int port = HttpClientHelper.getPort((HttpMethod)this, conn);
                    tracedMethod.reportAsExternal(HttpParameters.vendor("CommonsHttp").protocol(protocol).instance(libraryName, port).uri(path).inboundHeaders(inboundHeaders).build());
                    // Uses the same rule as noticeResponseCode2, but attaches the built path
                    // instead of the status text. For example, a 500 on "/api" is noticed with
                    // HttpErrorCode 500 and requestUrl "/api".
                    if (responseCode >= 400 && responseCode != 401) {
                        Map<String, Object> params = new HashMap();
                        params.put("HttpErrorCode", responseCode);
                        params.put("requestUrl", path);
                        AgentProxy.publicApi.noticeExternalError((Throwable)null, params);
                    }
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, " HttpMethodBase execute() ERROR : {}", new Object[]{e.getMessage()});
            }
        }

        return responseCode;
    }

    @Trace(
            leaf = true
    )
    public byte[] getResponseBody() throws IOException {
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        if (tracedMethod != null && !this.checkForIgnoredSocketCall(tracedMethod)) {
            try {
                // Recorded before the body is read, with no connection available, so scheme, host
                // and port come from the URI or the defaults. libraryName then takes a form such
                // as "example.com:80".
                String path = HttpClientHelper.getExternalUrl((HttpMethod)this);

                String protocol = HttpClientHelper.getScheme2((HttpMethod)this, (HttpConnection)null);
                String libraryName = HttpClientHelper.getHost((HttpMethod)this, (HttpConnection)null) + ":" + HttpClientHelper.getPort((HttpMethod)this, (HttpConnection)null);
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, "CommonsHttp", protocol, libraryName, path);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "Unable to record external metrics for getResponseBody()", new Object[0]);
            }
        }

        return (byte[])((byte[])Inspecter.callOriginal());
    }

    @Trace(
            leaf = true
    )
    public void releaseConnection() {
        // Only traced; no metric is recorded here.
        Inspecter.callOriginal();
    }

    /**
     * Returns true only when the parent traced method is an IgnoreChildSocketCalls. Errors return
     * false, so the call is still recorded.
     */
    private boolean checkForIgnoredSocketCall(TracedMethod currentMethod) {
        try {
            if (currentMethod == null) {
                return false;
            } else {
                TracedMethod parent = currentMethod.getParentTracedMethod();
                return parent != null && parent instanceof IgnoreChildSocketCalls;
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, " checkForIgnoredSocketCall() ERROR : {}", new Object[]{e.getMessage()});
            return false;
        }
    }

    public abstract void setRequestHeader(String headerName, String headerValue);

    public abstract Header getResponseHeader(String headerName);
}
