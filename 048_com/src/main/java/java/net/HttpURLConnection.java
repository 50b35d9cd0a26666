/*
 * Instruments HttpURLConnection subclasses so that each outbound call is recorded as an external
 * metric of the current transaction. connect, getInputStream, getOutputStream and getResponseCode
 * first record a component metric, but only when the current traced method produces metrics.
 * Before the connection is open they also add outgoing tracing headers. Each then runs the
 * instrumented method's own body through Inspecter.callOriginal. getInputStream and
 * getResponseCode share metricsRecorded, so response headers are processed once, by whichever of
 * them completes first. If the call itself fails, the failure is reported and the same exception
 * is rethrown.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.URLConnectionBase;
import com.zenbevex.agent.plugin.urlconnection.ExternalUrlHelper;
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

import java.io.InputStream;
import java.io.OutputStream;

/*
 * Instruments java.net.HttpURLConnection to record external call metrics,
 * add outgoing request headers and report external errors. The recorded
 * flags keep the response metrics from being recorded more than once per
 * connection.
 */

@Inspect(type = MatchType.BaseClass)
public abstract class HttpURLConnection extends URLConnectionBase {

	/**
	 * Guards against repeated getInputStream calls on one connection each creating a component
	 * metric.
	 */
	@NewField
	private boolean getInputStreamRecorded;

	/**
	 * Set by getInputStream or getResponseCode, whichever runs first, so that the other does not
	 * process response headers again.
	 */
	@NewField
	private boolean metricsRecorded;

	@NewField
	private boolean recorded;


	@Trace(leaf = true)
	public void connect() {

		try {
			TracedMethod method = AgentProxy.getAgent().getTracedMethod();
			// Request properties cannot be set on a connected HttpURLConnection, so header
			// injection is attempted only while unconnected.
			if (!connected) {
				if (method != null && method.isMetricProducer()) {
					String uri = ExternalUrlHelper.buildRequestUri(this);
					String scheme = ExternalUrlHelper.getProtocol(this);
					String host = ExternalUrlHelper.getHostAndPort(this);
					Action action = AgentProxy.getAgent().getAction(false);
					if (action != null) {
						ExternalMetrics.makeExternalComponentMetric(method, "HttpURLConnection", scheme, host, uri);
					}
					if(!connected && action != null){
						action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
					}
				}
			}

		} catch (Throwable e) {
			// Throwable is caught so that agent failures never stop the real connect below from
			// running.
			CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process connect error: {}", new Object[]{e.getMessage()});
		}

		Inspecter.callOriginal();
	}

	@Trace(leaf = true)
	public synchronized InputStream getInputStream() throws Exception {

		InputStream inputStream = null;
		String request = null;
		TracedMethod method = null;
		Action action = null;
		try {
			action = AgentProxy.getAgent().getAction(false);
			method = AgentProxy.getAgent().getTracedMethod();
			if ( method != null && method.isMetricProducer()) {
				request = ExternalUrlHelper.buildRequestUri(this);
				String scheme = ExternalUrlHelper.getProtocol(this);
				String host = ExternalUrlHelper.getHostAndPort(this);
				// The URI is still built on every call because the response-header step below
				// needs it.
				if (!getInputStreamRecorded && action != null) {
					getInputStreamRecorded = true;
					ExternalMetrics.makeExternalComponentMetric(method, "HttpURLConnection", scheme, host, request);
				}

				if(!connected && action != null){
					try{
						action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
					}catch (Exception e){
						CalveVo.getAgent().getLogger().debug("HttpURLConnection: Agent transaction error: {}", new Object[]{e});
					}
				}

			}
		} catch (Exception ex) {

		}

		try {
			// Runs after the request headers have been added, because the connection is opened
			// inside this call.
			inputStream = (InputStream) Inspecter.callOriginal();
			try {
				if (action != null && !metricsRecorded && method != null && method.isMetricProducer()) {
					metricsRecorded = true;
					action.getTransactionState().processInResponseHeaders(new InHeadersAdapter(this), method, request, true, false);
				}
			} catch (Throwable e) {
				CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process getInputStream error: {}", new Object[]{e});
			}
		} catch (Exception e) {
			// request is null when the metric branch was skipped, so the reported requestUrl may
			// be null.
			ExternalUrlHelper.noticeException(request, this, e);
			// Rethrowing keeps the caller's error handling unchanged.
			throw e;
		}
		return inputStream;
	}

	@Trace(leaf = true)
	public synchronized OutputStream getOutputStream() throws Exception {
		OutputStream outputStream = null;
		String request = null;
		try {
			TracedMethod method = AgentProxy.getAgent().getTracedMethod();
			if (method != null && method.isMetricProducer()) {
				Action action = AgentProxy.getAgent().getAction(false);
				if (action != null) {
					request = ExternalUrlHelper.buildRequestUri(this);
					String scheme = ExternalUrlHelper.getProtocol(this);
					String host = ExternalUrlHelper.getHostAndPort(this);
					ExternalMetrics.makeExternalComponentMetric(method, "HttpURLConnection", scheme, host, request);
				}

				// Here headers depend on action being non-null, while the metric above is made
				// only when action exists.
				if(!connected && action != null){
					action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
				}
			}
		} catch (Exception e) {
			CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process getOutputStream error: {}", new Object[]{e});
		}

		try {
			outputStream = (OutputStream) Inspecter.callOriginal();
		} catch (Exception e) {
			ExternalUrlHelper.noticeException(request, this, e);
			throw e;
		}
		return outputStream;
	}

	@Trace
	public int getResponseCode() throws Exception {

		int responseCode;
		String request = null;
		TracedMethod method = null;
		Action action = null;
		try {
			method = AgentProxy.getAgent().getTracedMethod();
			action = AgentProxy.getAgent().getAction(false);
			if (method != null && method.isMetricProducer() && action != null) {
				request = ExternalUrlHelper.buildRequestUri(this);
				String scheme = ExternalUrlHelper.getProtocol(this);
				String host = ExternalUrlHelper.getHostAndPort(this);
				ExternalMetrics.makeExternalComponentMetric(method, "HttpURLConnection", scheme, host, request);
			}
		} catch (Exception ex) {

		}

		try {
			// The Object result is unboxed to int; the exception handling below mirrors
			// getInputStream.
			responseCode = (Integer) Inspecter.callOriginal();
		} catch (Exception e) {
			ExternalUrlHelper.noticeException(request, this, e);
			throw e;
		}

		try {

			// The action must be non-null, matching the check used when request was built.
			if (!metricsRecorded && method != null && method.isMetricProducer() && action != null) {
				metricsRecorded = true;
				action.getTransactionState().processInResponseHeaders(new InHeadersAdapter(this), method, request, true, false);
			}

			// Called for every response, including when metrics were already recorded by
			// getInputStream, and it filters codes itself.
			ExternalUrlHelper.noticeResponseCode(request, this, responseCode);

		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process getResponseCode error: {}", new Object[]{e});
		}
		return responseCode;
	}

	/**
	 * These abstract declarations let the instrumented bodies and the header adapters call the
	 * connection's own header and URL methods on this.
	 */
	public abstract String getHeaderField(String name);
	
	public abstract void setRequestProperty(String name,String value);
	
	public abstract URL getURL();
	
	public abstract String getRequestProperty(String field);

}
