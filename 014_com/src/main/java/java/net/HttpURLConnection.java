/*
 * Adds agent tracing around connect, getInputStream, getOutputStream and getResponseCode of
 * HttpURLConnection subclasses. Each hook builds the metric URI with
 * UrlConnectionHelper.getMetricUri, lets the transaction state add request headers through
 * OutHeadersAdapter while not connected, then gets its result from Inspecter.callOriginal. A
 * failure creates at most one external component trace per connection, is reported through
 * UrlConnectionHelper.reportError and is rethrown unchanged. Response headers go to the
 * transaction state once, after the first successful getInputStream or getResponseCode in a
 * metric-producing traced method.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.UrlConnectionHelper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Inspect(type = MatchType.BaseClass)
public abstract class HttpURLConnection extends URLConnection {
    
  /**
   * Set once response headers are processed, so only the first successful getInputStream or
   * getResponseCode on this connection hands them over.
   */
  @NewField
  private boolean metricsRecorded;
  
  @NewField
  private boolean getInputStreamRecorded;
  
  /**
   * Shared by all four hooks: set when the component trace is made, so repeated or failing calls
   * on this connection add no second trace.
   */
  @NewField
  private boolean recorded;

  protected int responseCode;

  protected HttpURLConnection(URL url) {
    super(url);
  }
  
  @Override
  @Trace(leaf = true)
  public void connect() throws IOException {

    // Computed first, while getMetricUri can still read request properties before the connection
    // opens.
    String calvevoUri = UrlConnectionHelper.getMetricUri(this);
    TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();

    if (!connected) {
      if (tracedMethod.isMetricProducer()) {
      }
      if (!connected) {
        // Headers must be added before the request goes out; after connecting, OutHeadersAdapter
        // would only log the failed setRequestProperty.
        AgentProxy.getAgent().getAction().getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
      }
    }
    
    try {
      // Any exception is caught so the trace and error report happen before the same exception
      // propagates.
      Inspecter.callOriginal();
    } catch (Exception ioe) {
      if(!recorded) {
        recorded = true;
        ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), tracedMethod, "HttpURLConnection", false, calvevoUri, new String[] { "connect" });
      }
      UrlConnectionHelper.reportError(calvevoUri, this, ioe);
      // Rethrows the caught object as-is; anything that is not a RuntimeException is cast to
      // IOException, the only checked type connect declares.
      if (ioe instanceof RuntimeException) throw (RuntimeException) ioe;
      throw (IOException) ioe;
    }
  }

  @Override
  @com.calvevo.api.agent.Trace(leaf = true)
  public synchronized InputStream getInputStream() throws IOException {
    TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
    Action action = AgentProxy.getAgent().getAction();
    String metricName = UrlConnectionHelper.getMetricUri(this);

    if (!getInputStreamRecorded && tracedMethod.isMetricProducer()) {
    }

    if (!connected) {
      action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
    }
    
    InputStream in = null;
    try {
      in = (InputStream)Inspecter.callOriginal();
    } catch (Exception ioe) {
      if(!recorded) {
         ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), tracedMethod, "HttpURLConnection", false, metricName, new String[] { "connect" });
         recorded = true;
      }
      UrlConnectionHelper.reportError(metricName, this, ioe);
      if (ioe instanceof RuntimeException) throw (RuntimeException) ioe;
      throw (IOException) ioe;
    }
    
    // Runs after the stream is obtained so the response headers can be read through
    // InHeadersAdapter.
    if (!metricsRecorded && tracedMethod.isMetricProducer()) {
      metricsRecorded = true;
      InHeaders inboundInHeaders = new InHeadersAdapter(this);
      action.getTransactionState().processInResponseHeaders(inboundInHeaders, tracedMethod, metricName, true, false);
    }
    return in;
  }
  
  @Override
  @Trace(leaf = true)
  public synchronized OutputStream getOutputStream() throws IOException {
    String metricName = UrlConnectionHelper.getMetricUri(this);
    TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
    if (tracedMethod.isMetricProducer()) {

    }
    if (!connected) {
      AgentProxy.getAgent().getAction().getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
    }
    try {
      // On failure the same trace-once, report and rethrow sequence as connect applies.
      return (OutputStream)Inspecter.callOriginal();
    } catch (Exception ioe) {
      if(!recorded) {
        ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), tracedMethod, "HttpURLConnection", false, metricName, new String[] { "connect" });
        recorded = true;
      }
      UrlConnectionHelper.reportError(metricName, this, ioe);
      if (ioe instanceof RuntimeException) throw (RuntimeException) ioe;
      throw (IOException) ioe;
    }
  }
  
  @Trace(leaf = true)
  public int getResponseCode() throws Exception {

     String externUri = UrlConnectionHelper.getMetricUri(this);
     TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
     Action action = AgentProxy.getAgent().getAction();

    // Unlike the other hooks, a metric-producing call makes the component trace before the
    // request, so a successful call is traced too.
    if (tracedMethod.isMetricProducer()) {
      if(!recorded) {
        ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), tracedMethod, "HttpURLConnection", false, externUri, new String[] { "connect" });
        recorded = true;
      }
    }
    
    int responseCode = -1;
    try {
      responseCode = (Integer)Inspecter.callOriginal();
    } catch (Exception ioe) {
      if(!recorded) {
        ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), tracedMethod, "HttpURLConnection", false, externUri, new String[] { "connect" });
        recorded = true;
      }
      UrlConnectionHelper.reportError(externUri, this, ioe);
      // Rethrown unchanged, which is why this method declares throws Exception.
      throw ioe;
    }
    
    if (!metricsRecorded && tracedMethod.isMetricProducer()) {
      metricsRecorded = true;
      InHeaders inboundInHeaders = new InHeadersAdapter(this);
      action.getTransactionState().processInResponseHeaders(inboundInHeaders, tracedMethod, externUri, true, false);
    }
    // Runs after header processing; for example 404 is reported here while 200 and 401 are not.
    UrlConnectionHelper.reportHttpError(externUri, this, responseCode);
    return responseCode;
  }
  
  @Override
  public abstract String getHeaderField(String name);
  
  @Override
  public abstract void setRequestProperty(String field, String newValue);
}
