/*
 * Instruments every subclass of HttpURLConnection. connect, getInputStream, getOutputStream and
 * getResponseCode each run agent work around the value from Inspecter.callOriginal(). Before that
 * call, and only while the connection is not yet connected, tracing headers are written through
 * OutHeadersAdapter, because request properties can no longer be changed after connecting. The
 * added metricsRecorded field is shared across calls: the first getInputStream that records a
 * metric sets it, and from then on later getInputStream calls stop handling metrics, response
 * headers and exceptions, and getResponseCode stops reporting error codes. Agent failures are
 * logged at debug level, while exceptions from the original call are rethrown unchanged.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.HttpUrlConnectionHelper;
import com.zenbevex.agent.plugin.urlconnection.URLConnectionBase;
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


    /**
     * Starts false for each connection and is set only in getInputStream when it records the
     * external metric.
     */
    @NewField
    private boolean metricsRecorded;

    protected int responseCode;


    @Trace(leaf = true)
    public void connect() throws IOException {
        try {
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // Headers and the metric are added only before the connection is made, and only under
            // a traced method that produces metrics.
            if (!connected && tracedMethod!=null && tracedMethod.isMetricProducer()) {
                String uri = HttpUrlConnectionHelper.buildUri(this);
                Action action = AgentProxy.getAgent().getAction(false);
                if (action!=null) {
                    ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri, new String[]{"connect"});
                }
                if (!connected){
                    if (action!=null)
                        action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                }
            }
        }catch (Throwable e){
            CalveVo.getAgent().getLogger().debug(e, "HttpURLConnection: Agent process connect error: {}", e.getMessage());
        }
        // Runs after the headers have been added, so they are included in the request that goes
        // out.
        Inspecter.callOriginal();
    }


    @Trace(leaf = true)
    public synchronized InputStream getInputStream() throws Exception{
        Action action = null;
        String uri = null;
        TracedMethod tracedMethod = null;
        // Defaults to true, so if the agent block fails before reading the field, the exception
        // notice and the response-header step are both skipped.
        boolean exMetricsRecoded = true;
        try {
            action = AgentProxy.getAgent().getAction(false);
            uri = HttpUrlConnectionHelper.buildUri(this);
            tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // The old value is kept before the field is set, so only the call that does the
            // recording goes on to handle exceptions and response headers.
            exMetricsRecoded = metricsRecorded;
            if (tracedMethod!=null && tracedMethod.isMetricProducer() && !exMetricsRecoded && action!=null) {
                metricsRecorded = true;
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri, new String[]{"getInputStream"});
                if (!connected){
                    if (action!=null){
                        try {
                            action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                        }catch (Exception e){
                            CalveVo.getAgent().getLogger().debug("Agent transaction error: {}",(Object)e);
                        }
                    }
                }
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection getInputStream() ERROR : {}", e.getMessage());
        }
        InputStream inputStream = null;
        try {
            inputStream = Inspecter.callOriginal();
        }catch (Exception e) {
            // in this exception, this will get inputStream failed, so if exception throws,
            // then we should notice the exception
            if (!exMetricsRecoded) {
                HttpUrlConnectionHelper.noticeException(uri, this, e);
            }
            // Rethrown unchanged so the caller sees the same failure the uninstrumented method
            // would give.
            throw e;
        }
        try {
            // Response headers are read only after the original call succeeded, using the same uri
            // and traced method as the metric.
            if (!exMetricsRecoded && tracedMethod!=null && tracedMethod.isMetricProducer() && action!=null) {
                InHeadersAdapter headers = new InHeadersAdapter(this);
                try {
                    action.getTransactionState().processInResponseHeaders(headers,tracedMethod,uri,true,false);
                }catch (Exception e){
                    CalveVo.getAgent().getLogger().debug(e, "HttpURLConnection: Agent process getInputStream error: {}", (Object)e);
                }
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection getInputStream() ERROR : {}", e.getMessage());
        }
        return inputStream;
    }

    @Trace
    public synchronized OutputStream getOutputStream() throws Exception{
        // Stays null if building the URI threw, and that null is then passed to noticeException.
        String uri = null;
        try {
            uri = HttpUrlConnectionHelper.buildUri(this);
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            if (tracedMethod!=null && tracedMethod.isMetricProducer()) {
                Action action = AgentProxy.getAgent().getAction(false);
                if (!connected){
                    if (action!=null) {
                        try {
                            action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
                        }catch (Exception e){
                            CalveVo.getAgent().getLogger().debug("Agent transaction error: {}",(Object)e);
                        }
                    }
                }
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection getOutputStream() ERROR : {}", e.getMessage());
        }
        try {
            return Inspecter.callOriginal();
        }catch (Exception e){
            // Unlike getInputStream, every failure here is noticed, whether or not a metric was
            // recorded.
            HttpUrlConnectionHelper.noticeException(uri,this,e);
            throw e;
        }
    }


    @Trace
    public int getResponseCode() throws Exception{
        String uri = null;
        try {
            uri = HttpUrlConnectionHelper.buildUri(this);
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection getResponseCode() ERROR : {}", e.getMessage());
        }
        // Called outside any try block, so its exceptions reach the caller without being noticed.
        int responseCode = Inspecter.callOriginal();
        try {
            // For example, a 500 from a connection that never went through getInputStream is
            // reported, while a code read after getInputStream recorded its metric is not.
            if (!metricsRecorded) {
                HttpUrlConnectionHelper.noticeResponseCode(uri, this, responseCode);
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection getResponseCode() ERROR : {}", e.getMessage());
        }
        return responseCode;
    }



    /**
     * Declared so the instrumented methods and the helper can call these accessors, such as getURL
     * and getRequestProperty in buildUri, on the matched class.
     */
    public abstract String getHeaderField(String paramString);

    public abstract void setRequestProperty(String paramString1, String paramString2);

    public abstract URL getURL();

    public abstract String getRequestProperty(String key);
}
