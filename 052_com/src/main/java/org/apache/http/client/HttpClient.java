/*
 * Wraps every execute overload of the Apache HttpClient interface so each HTTP call is recorded as
 * an external call on the current traced method. Each overload marks the client with ReentryGuard.
 * Only the outermost call on a client per thread builds the path through HttpRequestHelper, adds
 * outbound headers, reports error statuses or thrown errors, and records the external call; nested
 * calls just run. Overloads taking a ResponseHandler replace it with WrappedResponseHandler, which
 * records the call once the response arrives. Entered calls release the guard on both the normal
 * and the thrown path.
 */
package org.apache.http.client;

import com.zenbevex.agent.plugin.httpclient40.ReentryGuard;
import com.zenbevex.agent.plugin.httpclient40.ResponseInHeaders;
import com.zenbevex.agent.plugin.httpclient40.RequestOutHeaders;
import com.zenbevex.agent.plugin.httpclient40.HttpRequestHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

@Inspect(type = MatchType.Interface)
public abstract class HttpClient {

	/**
	 * Headers are added before the call so they go out with the request. A response is checked for
	 * an error status and then recorded as external with its headers. A throw is recorded as
	 * external without inbound headers plus an error notice. When entered is false, the call runs
	 * with no reporting and the guard is left alone, so the outer call's mark stays set.
	 */
	@Trace(leaf = true)
	public HttpResponse execute(HttpUriRequest request) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		String requestUri = null;
		if (entered && request != null) {
			requestUri = HttpRequestHelper.buildRequestPath(request);

			addOutboundRequestHeaders(request);
		}
		HttpResponse response;
		try {
			response = (HttpResponse) Inspecter.callOriginal();
			if (entered) {
				HttpRequestHelper.noticeResponseError(requestUri, response);
			}
		} catch (Throwable t) {
			if (entered) {
				if (request != null) {
					handleExceptionExternal(request.getURI(), requestUri);
					HttpRequestHelper.noticeExternalError(requestUri, request, t);
				}
				// Releasing before the rethrow lets a later call on this client and thread enter
				// again.
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			if (request != null) {
				processResponse(request.getURI(), requestUri, response);
			}
			ReentryGuard.exit(this);
		}
		return response;
	}
	
	/**
	 * Same flow as the single-argument overload; the context is not read here.
	 */
	@Trace(leaf = true)
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		String requestUri = null;
		if (entered && request != null) {
			requestUri = HttpRequestHelper.buildRequestPath(request);

			addOutboundRequestHeaders(request);
		}
		HttpResponse response;
		try {
			response = (HttpResponse) Inspecter.callOriginal();
			if (entered) {
				HttpRequestHelper.noticeResponseError(requestUri, response);
			}
		} catch (Throwable t) {
			if (entered) {
				if (request != null) {
					handleExceptionExternal(request.getURI(), requestUri);
					HttpRequestHelper.noticeExternalError(requestUri, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			if (request != null) {
				processResponse(request.getURI(), requestUri, response);
			}
			ReentryGuard.exit(this);
		}
		return response;
	
	}

	/**
	 * For a target host and plain HttpRequest the URI comes from resolveUri, which can return
	 * null, for example for an unparsable request line. Then the external record and error notice
	 * are skipped on both paths, though the guard is still released.
	 */
	@Trace(leaf = true)
	public HttpResponse execute(HttpHost target, HttpRequest request) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		URI uri = null;
		String requestUri = null;
		if (entered && request != null) {
			uri = HttpRequestHelper.resolveUri(request, target);
			requestUri = HttpRequestHelper.buildRequestPath(uri, request, target);
			addOutboundRequestHeaders(request);
		}
		HttpResponse response;
		try {
			response = (HttpResponse) Inspecter.callOriginal();
			if (entered) {
				HttpRequestHelper.noticeResponseError(requestUri, response);
			}
		} catch (Throwable t) {
			if (entered) {
				if (request != null && uri != null) {
					handleExceptionExternal(uri, requestUri);
					HttpRequestHelper.noticeExternalError(requestUri, target, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			if (uri != null) {
				processResponse(uri, requestUri, response);
			}
			ReentryGuard.exit(this);
		}
		return response;
	}

	/**
	 * Same flow as the two-argument target overload; the context is not read here.
	 */
	@Trace(leaf = true)
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		URI uri = null;
		String requestUri = null;
		if (entered && request != null) {
			uri = HttpRequestHelper.resolveUri(request, target);
			requestUri = HttpRequestHelper.buildRequestPath(uri, request, target);
			addOutboundRequestHeaders(request);
		}
		HttpResponse response;
		try {
			response = (HttpResponse) Inspecter.callOriginal();
			if (entered) {
				HttpRequestHelper.noticeResponseError(requestUri, response);
			}
		} catch (Throwable t) {
			if (entered) {
				if (request != null && uri != null) {
					handleExceptionExternal(uri, requestUri);
					HttpRequestHelper.noticeExternalError(requestUri, target, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			if (uri != null) {
				processResponse(uri, requestUri, response);
			}
			ReentryGuard.exit(this);
		}
		return response;
	}

	/**
	 * The handler is swapped for a wrapper that records the external call when the handler runs,
	 * so the success path only releases the guard.
	 */
	@Trace(leaf = true)
	public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		String requestUri = null;
		WrappedResponseHandler<R> wrapped = null;
		if (entered && request != null) {
			requestUri = HttpRequestHelper.buildRequestPath(request);
			addOutboundRequestHeaders(request);
			responseHandler = wrapped = new WrappedResponseHandler<R>(request.getURI(), requestUri, responseHandler);
		}
		T result;
		try {
			result = (T) Inspecter.callOriginal();
		} catch (Throwable t) {
			if (entered) {
				if (request != null) {
					// If the handler already ran, the external call was reported there; skipping
					// it here keeps it from being recorded twice, while the error notice below is
					// still sent.
					if (wrapped == null || !wrapped.responded) {
						handleExceptionExternal(request.getURI(), requestUri);
					}
					HttpRequestHelper.noticeExternalError(requestUri, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			ReentryGuard.exit(this);
		}
		return result;
	}

	/**
	 * Same flow as the two-argument handler overload; the context is not read here.
	 */
	@Trace(leaf = true)
	public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler, HttpContext context)
			throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		String requestUri = null;
		WrappedResponseHandler<R> wrapped = null;
		if (entered && request != null) {
			requestUri = HttpRequestHelper.buildRequestPath(request);
			responseHandler = wrapped = new WrappedResponseHandler<R>(request.getURI(), requestUri, responseHandler);
			addOutboundRequestHeaders(request);
		}
		T result;
		try {
			result = (T) Inspecter.callOriginal();
		} catch (Throwable t) {
			if (entered) {
				if (request != null) {
					if (wrapped == null || !wrapped.responded) {
						handleExceptionExternal(request.getURI(), requestUri);
					}
					HttpRequestHelper.noticeExternalError(requestUri, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			ReentryGuard.exit(this);
		}
		return result;
	}

	/**
	 * Combines resolveUri with the wrapped handler. When resolveUri gives null, the wrapper holds
	 * a null URI, and its report then fails inside its own catch and is only logged.
	 */
	@Trace(leaf = true)
	public <T, R extends T> T execute(HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler)
			throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		URI uri = null;
		String requestUri = null;
		WrappedResponseHandler<R> wrapped = null;
		if (entered && request != null) {
			uri = HttpRequestHelper.resolveUri(request, target);
			requestUri = HttpRequestHelper.buildRequestPath(uri, request, target);
			responseHandler = wrapped = new WrappedResponseHandler<R>(uri, requestUri, responseHandler);
			addOutboundRequestHeaders(request);
		}
		T result;
		try {
			result = (T) Inspecter.callOriginal();
		} catch (Throwable t) {
			if (entered) {
				if (request != null && uri != null) {
					if (wrapped == null || !wrapped.responded) {
						handleExceptionExternal(uri, requestUri);
					}
					HttpRequestHelper.noticeExternalError(requestUri, target, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			ReentryGuard.exit(this);
		}
		return result;
	}

	/**
	 * Same flow as the three-argument target handler overload; the context is not read here.
	 */
	@Trace(leaf = true)
	public <T, R extends T> T execute(HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler,
			HttpContext context) throws Throwable {
		boolean entered = ReentryGuard.enter(this);
		URI uri = null;
		String requestUri = null;
		WrappedResponseHandler<R> wrapped = null;
		if (entered && request != null) {
			uri = HttpRequestHelper.resolveUri(request, target);
			requestUri = HttpRequestHelper.buildRequestPath(uri, request, target);
			responseHandler = wrapped = new WrappedResponseHandler<R>(uri, requestUri, responseHandler);
			addOutboundRequestHeaders(request);
		}
		T result;
		try {
			result = (T) Inspecter.callOriginal();
		} catch (Throwable t) {
			if (entered) {
				if (request != null && uri != null) {
					if (wrapped == null || !wrapped.responded) {
						handleExceptionExternal(uri, requestUri);
					}
					HttpRequestHelper.noticeExternalError(requestUri, target, request, t);
				}
				ReentryGuard.exit(this);
			}
			throw t;
		}
		if (entered) {
			ReentryGuard.exit(this);
		}
		return result;
	}
	
	
	/**
	 * Hands a RequestOutHeaders view of the request to the current traced method so outbound
	 * headers can be added; any Exception is logged at debug level.
	 */
	private static void addOutboundRequestHeaders(HttpRequest request) {
		try {
			CalveVo.getTracedMethod().addOutboundRequestHeaders(new RequestOutHeaders(request));
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"HttpClient4: Agent add outbound request headers error: {}", e.getMessage());
		}
	}

	/**
	 * Records vendor HttpClient, the URI's scheme as protocol, host and port as instance, the
	 * built path as uri, and the response headers. Missing parts get fallbacks: a relative URI
	 * such as /a/b gives host UNKNOWN, protocol UNKNOWN and port -1, and a null path falls back to
	 * the full URI string.
	 */
	private static void processResponse(URI uri, String requestUri, HttpResponse response) {
		try {
			String settingKey = uri.getHost();
			if (settingKey == null) {
				settingKey = "UNKNOWN";
			}
			String requestUriPath = requestUri;
			if (requestUriPath == null) {
				requestUriPath = uri.toString();
			}
			int port = uri.getPort();
			String protocol = uri.getScheme();
			if (protocol == null) {
				protocol = "UNKNOWN";
			}
			ResponseInHeaders inboundHeaders = new ResponseInHeaders(response);
			CalveVo.getTracedMethod().reportAsExternal(
					HttpParameters.vendor("HttpClient").protocol(protocol).instance(settingKey, port)
							.uri(requestUriPath).inboundHeaders(inboundHeaders).build());
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"HttpClient4: Agent process response error: {}", e.getMessage());
		}
	}

	/**
	 * Same record as processResponse, but marked as having no inbound headers, since this path
	 * runs when the call threw instead of returning a response.
	 */
	private static void handleExceptionExternal(URI uri, String requestUri) {
		try {
			String settingKey = uri.getHost();
			if (settingKey == null) {
				settingKey = "UNKNOWN";
			}
			String requestUriPath = requestUri;
			if (requestUriPath == null) {
				requestUriPath = uri.toString();
			}
			int port = uri.getPort();
			String protocol = uri.getScheme();
			if (protocol == null) {
				protocol = "UNKNOWN";
			}
			CalveVo.getTracedMethod().reportAsExternal(
					HttpParameters.vendor("HttpClient").protocol(protocol).instance(settingKey, port)
							.uri(requestUriPath).noInboundHeaders().build());
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"HttpClient4: Agent handle exception external error: {}", e.getMessage());
		}
	
	}

	/**
	 * Stands in for the caller's handler: handleResponse records the external call, then
	 * delegates, returning the original handler's result and letting its exceptions propagate.
	 */
	public static class WrappedResponseHandler<T> implements ResponseHandler<T> {
		private final URI uri;
		private final String uriPath;
		private final ResponseHandler<T> originalResponseHandler;
		/**
		 * Read by the execute overloads in their catch block to tell whether a response reached
		 * the handler; volatile makes a write from any thread visible to that read.
		 */
		public volatile boolean responded;

		public WrappedResponseHandler(URI uri, String uriPath, ResponseHandler<T> originalResponseHandler) {
			this.uri = uri;
			this.uriPath = uriPath;
			this.originalResponseHandler = originalResponseHandler;
		}

		@Override
		public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			// Set before reporting, so even if the original handler throws, the catch in execute
			// sees that reporting was already attempted.
			this.responded = true;
			try {
				processResponse(this.uri, this.uriPath, response);
			} catch (Throwable t) {
				AgentProxy.getAgent().getLogger().debug(t, "Unable to process response", new Object[0]);
			}
			return this.originalResponseHandler.handleResponse(response);
		}

		/**
		 * Same fallbacks as the outer processResponse, but it reaches the traced method through
		 * getAgent() and catches every Throwable itself.
		 */
		private static void processResponse(URI uri, String requestUri, HttpResponse response) throws Exception {
			try {
				String settingKey = uri.getHost();
				if (settingKey == null) {
					settingKey = "UNKNOWN";
				}
				String requestUriPath = requestUri;
				if (requestUriPath == null) {
					requestUriPath = uri.toString();
				}
				int port = uri.getPort();
				String protocol = uri.getScheme();
				if (protocol == null) {
					protocol = "UNKNOWN";
				}
				ResponseInHeaders inboundHeaders = new ResponseInHeaders(response);
				CalveVo.getAgent().getTracedMethod().reportAsExternal(
						HttpParameters.vendor("HttpClient").protocol(protocol).instance(settingKey, port)
								.uri(requestUriPath).inboundHeaders(inboundHeaders).build());
			} catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e,
						"WrappedResponseHandler processResponse() ERROR : {}", e.getMessage());
			}
		}
	}
}
