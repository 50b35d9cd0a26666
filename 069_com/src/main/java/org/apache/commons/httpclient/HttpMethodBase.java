/*
 * Replaces selected Commons HttpClient HttpMethodBase methods with agent wrappers that run the
 * original body through Inspecter.callOriginal and return its result, around any tracing they add.
 * execute records outbound headers before the call, then reports the request as an external call
 * and sends an error event for failing statuses. The getResponseBody variants record an external
 * component metric before reading the body. Tracing is skipped when the parent traced method
 * ignores child socket calls.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_1.HttpClientHelper;
import com.zenbevex.agent.plugin.httpclient_3_1.InboundHeaders;
import com.zenbevex.agent.plugin.httpclient_3_1.OutboundHeaders;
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

  @Trace(leaf = true)
  public int execute(HttpState state, HttpConnection conn) throws Exception {
    int httpCode = 0;
    String realUrl = null;
    TracedMethod tracedMethod = null;

    try {
      tracedMethod = AgentProxy.getAgent().getTracedMethod();
      // skip calls whose parent ignores child socket calls
      if (tracedMethod != null && !checkForIgnoredSocketCall(tracedMethod)) {
        // realUrl stays null if the traced method is missing or ignored, or if this step throws;
        // the reporting after the call is keyed on it.
        realUrl = HttpClientHelper.buildExternalUrl((HttpMethod)this, conn);
        tracedMethod.addOutboundRequestHeaders(new OutboundHeaders((HttpMethod)this));
      }
    } catch (Throwable t) {
      AgentProxy.getAgent().getLogger().debug(t, "HttpMethodBase execute() ERROR : {}", t.getMessage());
    }

    try {
      // Call the original method
      httpCode = (Integer) Inspecter.callOriginal();
    } finally {
      // Runs in finally so the call is reported even when the original throws; httpCode is then
      // still 0, so no error event is sent, and the exception propagates afterwards.
      try {
        // skip calls whose parent ignores child socket calls
        if (tracedMethod != null && !checkForIgnoredSocketCall(tracedMethod)) {
          if (realUrl != null){
            InboundHeaders inboundHeaders = new InboundHeaders((HttpMethod)this);
            tracedMethod.reportAsExternal(HttpParameters.
                    vendor("CommonsHttp").
                    protocol(HttpClientHelper.getScheme2((HttpMethod)this, conn)).
                    instance(HttpClientHelper.getHost((HttpMethod)this, conn), HttpClientHelper.getPort((HttpMethod)this, conn)).
                    uri(realUrl).
                    inboundHeaders(inboundHeaders).
                    build());
            // Statuses 400 and above except 401 become error events; e.g. 500 is reported with the
            // URL, 401 is not.
            if(httpCode >= 400 && httpCode != 401) {
              Map httpExtendInfo = new HashMap();
              httpExtendInfo.put("HttpErrorCode", httpCode);
              httpExtendInfo.put("requestUrl", realUrl);
              AgentProxy.publicApi.noticeExternalError(null, httpExtendInfo);
            }
          }
        }
      } catch (Throwable t) {
        AgentProxy.getAgent().getLogger().debug(t, " HttpMethodBase execute() ERROR : {}", t.getMessage());
      }

    }
    return httpCode;
  }

  @Trace(leaf = true)
  public byte[] getResponseBody() throws IOException {
    TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
    // skip calls whose parent ignores child socket calls
    if (!checkForIgnoredSocketCall(tracedMethod)) {
      try {
        String realUrl = HttpClientHelper.getExternalUrl((HttpMethod)this);
        // No connection is passed, so scheme, host and port come from the method URI alone or from
        // the defaults "http", "UnknownHost" and 80.
        ExternalMetrics.makeExternalComponentMetric(tracedMethod, "CommonsHttp", HttpClientHelper.getScheme2((HttpMethod)this, null),
                new StringBuilder(HttpClientHelper.getHost((HttpMethod)this, null)).append(":").
                        append(HttpClientHelper.getPort((HttpMethod)this, null)).toString(), realUrl);
      } catch (Throwable t) {
        AgentProxy.getAgent().getLogger().debug(t, "Unable to record external metrics for getResponseBody()");
      }
    }
    // The original body is read even when metric recording failed or was skipped.
    return (byte[]) Inspecter.callOriginal();
  }

  @Trace(leaf = true)
  public byte[] getResponseBody(int maxlen) throws IOException {
    TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
    // skip calls whose parent ignores child socket calls
    if (!checkForIgnoredSocketCall(tracedMethod)) {
      try {
        String realUrl = HttpClientHelper.getExternalUrl((HttpMethod)this);
        // maxlen is not used by the tracing code; the metric matches the no-argument variant.
        ExternalMetrics.makeExternalComponentMetric(tracedMethod, "CommonsHttp", HttpClientHelper.getScheme2((HttpMethod)this, null),
                new StringBuilder(HttpClientHelper.getHost((HttpMethod)this, null)).append(":").
                        append(HttpClientHelper.getPort((HttpMethod)this, null)).toString(), realUrl);
      } catch (Throwable t) {
        AgentProxy.getAgent().getLogger().debug(t, "Unable to record external metrics for getResponseBody()");
      }
    }
    return (byte[]) Inspecter.callOriginal();
  }

  @Trace(leaf = true)
  public void releaseConnection() {
    Inspecter.callOriginal();
  }

  /**
   * Returns true only when the direct parent implements IgnoreChildSocketCalls; a null traced
   * method or any exception gives false, so tracing proceeds.
   */
  private boolean checkForIgnoredSocketCall(TracedMethod tracedMethod) {
    try {
      if (tracedMethod == null) {
        return false;
      }
      TracedMethod parent = tracedMethod.getParentTracedMethod();
      if (parent != null && parent instanceof IgnoreChildSocketCalls) {
        // The parent is ignoring child socket calls, don't create child socket metrics
        return true;
      }
    } catch (Throwable t) {
    }
    return false;
  }

  public abstract void setRequestHeader(String headerName, String headerValue);

  public abstract Header getResponseHeader(String headerName);
}
