/*
 * Wraps HttpURLConnection's connect, getInputStream, getOutputStream and getResponseCode with
 * agent bookkeeping around each Inspecter.callOriginal() call. Before that call, when the current
 * traced method produces metrics and an action exists, each method records an external component
 * metric for the connection's URI and, while not yet connected, hands the request headers to the
 * transaction state through OutHeadersAdapter. After a successful getInputStream or
 * getResponseCode, response headers are processed once per connection, guarded by the shared
 * metricsRecorded flag. Agent failures are caught and logged at debug, while failures of the
 * wrapped call go to reportError and are rethrown unchanged.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.URLConnectionBase;
import com.zenbevex.agent.plugin.urlconnection.UrlConnectionHelper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Inspect(type = MatchType.BaseClass)
public abstract class HttpURLConnection extends URLConnectionBase {
    protected int responseCode;
    /**
     * Set by the first getInputStream or getResponseCode that reaches response-header processing;
     * after that, neither method processes headers again, and getOutputStream stops recording its
     * metric.
     */
    @NewField
    private boolean metricsRecorded;
    /**
     * Limits the getInputStream metric to one per connection; it is set before the wrapped call,
     * so a call that later throws still counts.
     */
    @NewField
    private boolean getInputStreamRecorded;
    @NewField
    private boolean recorded;

    @Trace(leaf = true)
    public void connect() throws IOException {
        try {
            TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
            // Request headers are only passed on before the connection opens, because request
            // properties can no longer be set once a URLConnection is connected.
            if ((!this.connected) && (tm != null) && (tm.isMetricProducer())) {
                String uri = UrlConnectionHelper.getMetricUri(this);
                Action action = AgentProxy.getAgent().getAction(false);
                if (action != null)
                    ExternalMetrics.makeExternalComponentMetric(tm, "HttpURLConnection", false, uri, new String[]{"connect"});
                if (!this.connected && action != null)
                    action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
            }
        } catch (Throwable t) {
            // Catching Throwable keeps any agent failure from stopping the connect; callOriginal
            // below still runs either way.
            CalveVo.getAgent().getLogger().debug(t, "HttpURLConnection: Agent process connect error: {}", new Object[]{t.getMessage()});
        }
        // runs the body of the instrumented original method
        Inspecter.callOriginal();
    }

    @Trace(leaf = true)
    public synchronized InputStream getInputStream() throws Exception {
        InputStream ret = null;
        String uri = null;
        TracedMethod tm = null;
        Action action = null;
        try {
            // The action, URI and traced method are fetched before the wrapped call so the same
            // values can be used for error reporting and response processing afterward.
            action = AgentProxy.getAgent().getAction(false);
            uri = UrlConnectionHelper.getMetricUri(this);
            tm = AgentProxy.getAgent().getTracedMethod();
            if ((tm != null) && (tm.isMetricProducer())) {
                if (!this.getInputStreamRecorded && action != null) {
                    this.getInputStreamRecorded = true;
                    ExternalMetrics.makeExternalComponentMetric(tm, "HttpURLConnection", false, uri, new String[]{"getInputStream"});
                }

                if ((!this.connected) && (action != null)) {
                    try {
                        action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                    } catch (Exception e) {
                        CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
                    }
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpURLConnection getInputStream() ERROR : {}", new Object[]{t.getMessage()});
        }
        // If the wrapped call throws, the error is reported against the URI gathered above, which
        // may be null if gathering it failed, and the same exception is rethrown to the caller.
        try {
            ret = (InputStream) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(uri, this, e);
            throw e;
        }
        try {
            // Response headers are handled only on the first successful call per connection, and
            // only when the traced method captured before the call produces metrics and an action
            // existed.
            if ((!this.metricsRecorded) && (tm != null) && (tm.isMetricProducer()) && (action != null)) {
                this.metricsRecorded = true;
                InHeadersAdapter rep = new InHeadersAdapter(this);
                try {
                    // The inner catch logs a header-processing failure without unsetting
                    // metricsRecorded, so a failed attempt is not retried on a later call.
                    action.getTransactionState().processInResponseHeaders(rep, tm, uri, true, false);
                } catch (Exception e) {
                    CalveVo.getAgent().getLogger().debug(e, "HttpURLConnection: Agent process getInputStream error: {}", new Object[]{e});
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpURLConnection getInputStream() ERROR : {}", new Object[]{t.getMessage()});
        }
        return ret;
    }

    @Trace(leaf = true)
    public synchronized OutputStream getOutputStream() throws Exception {
        String uri = null;
        try {
            uri = UrlConnectionHelper.getMetricUri(this);
            TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
            if ((tm != null) && (tm.isMetricProducer())) {
                Action action = AgentProxy.getAgent().getAction(false);
                // This method reads metricsRecorded but never sets it, so for example after
                // getResponseCode has run, a later getOutputStream records no metric, while
                // repeated calls before that each record one.
                if ((!this.metricsRecorded) && (action != null))
                    ExternalMetrics.makeExternalComponentMetric(tm, "HttpURLConnection", false, uri, new String[]{"getOutputStream"});
                if ((!this.connected) && (action != null)) {
                    try {
                        action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                    } catch (Exception e) {
                        CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
                    }
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpURLConnection getOutputStream() ERROR : {}", new Object[]{t.getMessage()});
        }

        try {
            // The stream from the wrapped call is returned directly; no response-side processing
            // happens here.
            return (OutputStream) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(uri, this, e);
            throw e;
        }
    }

    @Trace
    public int getResponseCode() throws Exception {
        String uri = null;
        TracedMethod tm = null;
        Action action = null;
        try {
            uri = UrlConnectionHelper.getMetricUri(this);
            tm = AgentProxy.getAgent().getTracedMethod();
            action = AgentProxy.getAgent().getAction(false);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpURLConnection getResponseCode() ERROR : {}", new Object[]{t.getMessage()});
        }
        int ret;
        try {
            // The wrapped result is unboxed from Integer, so the original must return a non-null
            // value.
            ret = (Integer) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(uri, this, e);
            throw e;
        }
        try {
            // Unlike getInputStream, this path records its own metric and processes response
            // headers in one step under the same one-time guard.
            if ((!this.metricsRecorded) && (tm != null) && (tm.isMetricProducer()) && (action != null)) {
                this.metricsRecorded = true;
                ExternalMetrics.makeExternalComponentMetric(tm, "HttpURLConnection", false, uri, new String[]{"getResponseCode"});
                InHeadersAdapter rep = new InHeadersAdapter(this);
                try {
                    action.getTransactionState().processInResponseHeaders(rep, tm, uri, true, false);
                } catch (Exception e) {
                    CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
                }
            }
            // Runs on every call, outside the one-time guard, so each returned code (for example
            // 404 on every retry) reaches reportHttpError.
            UrlConnectionHelper.reportHttpError(uri, this, ret);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpURLConnection getResponseCode() ERROR : {}", new Object[]{t.getMessage()});
        }
        return ret;
    }

    public abstract String getHeaderField(String name);

    public abstract void setRequestProperty(String key, String value);

    public abstract URL getURL();

    public abstract String getRequestProperty(String key);
}
