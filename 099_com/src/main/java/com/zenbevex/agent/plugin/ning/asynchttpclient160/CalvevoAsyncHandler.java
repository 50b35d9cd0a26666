/*
 * Adds fields to each response handler and hooks its callbacks to finish the segment opened at
 * execute. onStatusReceived reports error statuses and turns a user ABORT into CONTINUE, recording
 * it. onHeadersReceived captures the response headers and then returns that deferred ABORT.
 * onCompleted or onThrowable reports the external call, ends the segment and clears all four
 * fields. Each callback reaches Inspecter.callOriginal() except when onHeadersReceived returns the
 * deferred abort.
 */
package com.zenbevex.agent.plugin.ning.asynchttpclient160;

import com.ning.http.client.AsyncHandler;
import com.ning.http.client.HttpResponseHeaders;
import com.ning.http.client.HttpResponseStatus;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

@Inspect(type=MatchType.Interface, originalName="com.ning.http.client.AsyncHandler")
public class CalvevoAsyncHandler<T> {
	/**
	 * Set by the execute hook. Null means the request is not tracked, and each reporting step
	 * checks it first.
	 */
	@NewField
	public Segment segment;
	@NewField
	public URI uri;
	@NewField
	private ResponseInHeaders inboundHeaders;
	/**
	 * Created lazily on the first deferred abort; both null and false mean the handler did not
	 * abort on status.
	 */
	@NewField
	private AtomicBoolean userAbortedOnStatusReceived;
	
	public AsyncHandler.STATE onStatusReceived(HttpResponseStatus responseStatus) {
		// Runs whether or not a segment exists, so error statuses are reported for untracked
		// requests too.
		ExternalErrorReporter.reportStatus(uri, responseStatus);
		AsyncHandler.STATE user = Inspecter.callOriginal();
		// Defer the handler's abort until the headers have been received.
		if (user == AsyncHandler.STATE.ABORT) {
			if (userAbortedOnStatusReceived == null) {
				userAbortedOnStatusReceived = new AtomicBoolean(false);
			}
			userAbortedOnStatusReceived.set(true);
			return AsyncHandler.STATE.CONTINUE;
		}
		return user;
	}

	public void onThrowable(Throwable t) {
		try {
			if (segment != null) {
				segment.reportAsExternal(GenericParameters
						.vendor("AsyncHttpClient")
						.protocol(ExternalMetrics.getProtocol(uri))
						.instance(ExternalMetrics.getHost(uri), ExternalMetrics.getPort(uri))
						.uri(ExternalMetrics.getPath(uri))
						.build());
				ExternalErrorReporter.reportThrowable(uri, t);
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug("CalvevoAsyncHandler.onThrowable error ", e);
		} finally {
			// Ending and clearing in finally closes the segment even if reporting throws. The
			// nulls keep a later callback from reporting or ending it again.
			if (segment != null) {
				segment.end();
				segment = null;
				uri = null;
				inboundHeaders = null;
				userAbortedOnStatusReceived = null;
			}
		}
		Inspecter.callOriginal();
	}

	public AsyncHandler.STATE onHeadersReceived(HttpResponseHeaders headers) throws Exception {
		try {
			// Trailing header blocks neither replace the captured headers nor trigger the deferred
			// abort.
			if (!headers.isTraillingHeadersReceived()) {
				if (segment != null) {
					inboundHeaders = new ResponseInHeaders(headers);
				}
				if (userAbortedOnStatusReceived != null && userAbortedOnStatusReceived.get()) {
					return AsyncHandler.STATE.ABORT;
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug("CalvevoAsyncHandler.onHeadersReceived error", e);
		}
		return Inspecter.callOriginal();
	}

	@Trace(async=true)
	public T onCompleted() throws Exception {
		try{
			try {
				if (segment != null) {
					segment.getAction().getToken().linkAndExpire();
					segment.reportAsExternal(HttpParameters
							.vendor("AsyncHttpClient")
							.protocol(ExternalMetrics.getProtocol(uri))
							.instance(ExternalMetrics.getHost(uri), ExternalMetrics.getPort(uri))
							.uri(ExternalMetrics.getPath(uri))
		                    .inboundHeaders(inboundHeaders)
		                    .build());
					segment.end();
					segment = null;
					uri = null;
					inboundHeaders = null;
					userAbortedOnStatusReceived = null;
				}
			} catch (Throwable e) {
				CalveVo.getAgent().getLogger().debug("CalvevoAsyncHandler.onCompleted error", e);
			}
		}finally{
		}
		return Inspecter.callOriginal();
	}

}
