/*
 * Instruments every HTTP connection so that connecting, opening either stream and reading the
 * status code each record an external-call metric, add outbound tracing headers and, once per
 * connection, read the response headers. Each method gets the metric URI, does agent work, then
 * runs the original body through Inspecter.callOriginal, reporting any failure before rethrowing
 * it. The added boolean fields are per-connection state shared by getInputStream and
 * getResponseCode. Outbound headers are added only while connected is false, because request
 * properties cannot change after the connection opens.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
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

@Inspect(type=MatchType.BaseClass)
public abstract class HttpURLConnection extends URLConnection {
    /**
     * Set by whichever of getInputStream or getResponseCode first succeeds under a
     * metric-producing traced method. It keeps response-header processing to at most once per
     * connection.
     */
    @NewField
    private boolean metricsRecorded;
    /**
     * Limits getInputStream's metric to its first call; connect, getOutputStream and
     * getResponseCode record theirs on every call.
     */
    @NewField
    private boolean getInputStreamRecorded;
    @NewField
    private boolean recorded;

    protected int responseCode;

    protected HttpURLConnection(URL url) {
        super(url);
    }

    @Override
    @Trace(leaf = true)
    public void connect() throws IOException {
        // Computed before the connected check so the error path below can report against the same
        // URI.
        String external = UrlConnectionHelper.getMetricUri(this);
        if (!connected) {
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            if (tracedMethod.isMetricProducer()) {
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, external, new String[]{"connect"});
            }
            if (!connected) {
                Action action = AgentProxy.getAgent().getAction();
                try {
                    // Headers must be written before the original connect runs, since it opens the
                    // connection and freezes the request properties.
                    action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                } catch (Exception e) {
                    // Agent failures are logged at debug level and swallowed, so the real HTTP
                    // call still goes ahead.
                    CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
                }
            }
        }
        try {
            // Runs even when already connected, leaving that case to the original method.
            Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(external, this, e);
            // Only RuntimeException or the declared IOException can come from the original, so
            // every other exception is cast to IOException.
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw (IOException) e;
        }
    }

    @Override
    @Trace(leaf = true)
    public synchronized InputStream getInputStream() throws IOException {
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        Action action = AgentProxy.getAgent().getAction();
        InputStream result;
        String external = UrlConnectionHelper.getMetricUri(this);
        if (!getInputStreamRecorded && tracedMethod.isMetricProducer()) {
            getInputStreamRecorded = true;
            ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, external, new String[]{"getInputStream"});
        }
        // Opening the input stream can connect implicitly, so headers are added here as well.
        if (!connected) {
            try {
                action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
            }
        }
        try {
            result = (InputStream) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(external, this, e);
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw (IOException) e;
        }
        // Runs only after the original succeeds, when the response and its headers exist.
        if (!metricsRecorded && tracedMethod.isMetricProducer()) {
            metricsRecorded = true;
            InHeadersAdapter inboundHeaders = new InHeadersAdapter(this);
            try {
                action.getTransactionState().processInResponseHeaders(inboundHeaders, tracedMethod, external, true, false);
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
            }
        }
        return result;
    }

    @Override
    @Trace(leaf = true)
    public synchronized OutputStream getOutputStream() throws IOException {
        String external = UrlConnectionHelper.getMetricUri(this);
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        if (tracedMethod.isMetricProducer()) {
            ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, external, new String[]{"getOutputStream"});
        }
        if (!connected) {
            Action action = AgentProxy.getAgent().getAction();
            try {
                action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
            }
        }

        try {
            return (OutputStream) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(external, this, e);
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw (IOException) e;
        }
    }

    @Trace(leaf = true)
    public int getResponseCode() throws Exception {
        int result;
        String external = UrlConnectionHelper.getMetricUri(this);
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        Action action = AgentProxy.getAgent().getAction();
        if (tracedMethod.isMetricProducer()) {
            ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, external, new String[]{"getResponseCode"});
        }
        try {
            result = (Integer) Inspecter.callOriginal();
        } catch (Exception e) {
            UrlConnectionHelper.reportError(external, this, e);
            throw e;
        }

        // Shares the flag with getInputStream: if getResponseCode runs first it sets the flag, and
        // a later getInputStream then skips this processing.
        if (!metricsRecorded && tracedMethod.isMetricProducer()) {
            metricsRecorded = true;
            InHeadersAdapter inboundHeaders = new InHeadersAdapter(this);
            try {
                action.getTransactionState().processInResponseHeaders(inboundHeaders, tracedMethod, external, true, false);
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug("Agent transaction error: {}", new Object[]{e});
            }
        }
        // Runs after the response headers are handled and receives the status code the original
        // method returned.
        UrlConnectionHelper.reportHttpError(external, this, result);
        return result;
    }

    @Override
    public abstract String getHeaderField(String name);

    @Override
    public abstract void setRequestProperty(String key, String value);
}
