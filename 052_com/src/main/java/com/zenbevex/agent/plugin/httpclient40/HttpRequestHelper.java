/*
 * Builds the endpoint strings and URIs recorded for Apache HttpClient calls, and reports failed
 * calls and error statuses through the agent API. The buildRequestPath overloads look up the
 * request's URI in the agent's external URL parameter map. On a match they add the configured
 * query, body, HttpParams and header values after the path as a query string. resolveUri supplies
 * the URI for requests that are not HttpUriRequest.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequestHelper {
	
	/**
	 * Builds a URI string from the host's scheme, name and port through
	 * ExternalMetrics.getUnsafeURI; any throwable is logged at debug level and gives an empty
	 * string.
	 */
	private static String hostUri(HttpHost host) {
		try {
			return ExternalMetrics.getUnsafeURI(host.getSchemeName(), host.getHostName(), host.getPort(), null);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, " getURI() ERROR : {}", e.getMessage());
		}
		return "";
	}

	private static String requestUri(HttpUriRequest request) {
		try {
			return ExternalMetrics.getUnsafeURI(request.getURI());
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, " getURI() ERROR : {}", e.getMessage());
		}
		return "";
	}

	/**
	 * The list stored for a matched URI is read by position: 0 names query parameters, 1 body
	 * parameters and 2 headers. Example with only a header configured: header X-Tenant: t1 on path
	 * /api/users gives &X-Tenant=t1, then ?X-Tenant=t1, then /api/users?X-Tenant=t1. On any
	 * throwable the error goes to the debug log and the partial result, possibly empty, is
	 * returned.
	 */
	public static String buildRequestPath(HttpUriRequest request) {
		StringBuilder result = new StringBuilder();
		try {
			// The map is keyed by the string that requestUri produces, so only an entry written in
			// that same form matches.
			String uriKey = requestUri(request);
			String feature = request.getURI().getPath();
			Map<String, List<List<String>>> externParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
			if (externParams != null && externParams.containsKey(uriKey)) {
				List<List<String>> externParamsValues = externParams.get(uriKey);

				// Get <GET> parameters
				String params = request.getURI().getQuery();
				if (params != null && !"".equals(params)) {
					Map<String, String> paramValues = ExternalMetrics.getRequestParameterMap(params);
					if (paramValues != null && (externParamsValues != null && externParamsValues.size() > 0)) {
						List<String> getParams = externParamsValues.get(0);
						ExternalMetrics.handlerNamedUri(result, getParams, paramValues);
					}
				}
				// Get <POST> parameters
				if (request instanceof HttpEntityEnclosingRequestBase) {
					HttpEntity requestEntity = ((HttpEntityEnclosingRequestBase) request).getEntity();
					if (requestEntity != null) {
						Class<?> entityClass = requestEntity.getClass();
						// Only entities whose class is exactly ByteArrayEntity, FileEntity or
						// SerializableEntity, or any StringEntity including subclasses, are read
						// as text; other entity types are left unread.
						if (entityClass == ByteArrayEntity.class || entityClass == FileEntity.class || entityClass == SerializableEntity.class || requestEntity instanceof StringEntity) {
							try {
								// A failure while reading or parsing the body is logged here, and
								// the header step below still runs.
								String reqContent = EntityUtils.toString(requestEntity, EntityUtils.getContentCharSet(requestEntity));
								if (reqContent != null && !reqContent.isEmpty()) {
									Map<String, String> parms = ExternalMetrics.getRequestParameterMap(reqContent);
									if (parms != null && (externParamsValues != null && externParamsValues.size() >= 0)) {
										List<String> postParams = externParamsValues.get(1);
										ExternalMetrics.handlerNamedUri(result, postParams, parms);
									}
								}
							} catch (Exception e) {
								AgentProxy.getAgent().getLogger().debug("HttpClient4 parse HttpEntity failed,but it can be ignored. ex:{}", e);
							}
						}
					}
				}

				// Get header parameters
				Header[] headers = request.getAllHeaders();
				// Names match case-sensitively, and each configured name is checked against every
				// header, so a header sent twice is appended twice.
				if (headers != null) {
					List<String> headerParams = externParamsValues.get(2);
					if (headerParams != null) {
						for (String headerKey : headerParams) {
							for (Header h : headers) {
								if (headerKey.equals(h.getName())) {
									result.append("&").append(headerKey).append("=").append(h.getValue());
								}
							}
						}
					}
				}

			}

			// The first collected character is replaced with '?', matching the '&' that each
			// header pair starts with; the path, or '/' when the URI has none, then goes in front.
			if (result.length() > 0) {
				result.replace(0, 1, "?");
			}
			int index = 0;
			result.insert(index, feature != null ? feature : "/");
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"HttpClient4: get external param uri from HttpUriRequest error: {}", e.getMessage());
		}
		return result.toString();
	}

	/**
	 * An HttpUriRequest goes to the overload above. Otherwise requestUri.toString() is the lookup
	 * key, names at index 1 are read from the request's HttpParams instead of the body, and index
	 * 2 names headers as before. A null requestUri throws inside the try, so the result is then an
	 * empty string.
	 */
	public static String buildRequestPath(URI requestUri, HttpRequest request, HttpHost target) {
		if (request instanceof HttpUriRequest) {
			return buildRequestPath((HttpUriRequest) request);
		}
		StringBuilder result = new StringBuilder();
		try {
			String uri = requestUri.toString();
			Map<String, List<List<String>>> externParams = AgentProxy.getAgent().getAction().getExternalUrlParams();
			if (externParams != null && externParams.containsKey(uri)) {
				List<List<String>> externParamsValues = externParams.get(uri);
				// Match the configured parameters against the request's HttpParams
				HttpParams params = request.getParams();
				if (params != null) {
					List<String> getParams = externParamsValues.get(1);
					if (getParams != null) {
						for (String param : getParams) {
							Object value = params.getParameter(param);
							if (value != null) {
								result.append("&").append(param).append("=").append(value);
							}
						}
					}

				}
				
				// Get header parameters
				Header[] headers = request.getAllHeaders();
				if (headers != null) {
					List<String> headerParams = externParamsValues.get(2);
					if (headerParams != null) {
						for (String headerKey : headerParams) {
							for (Header h : headers) {
								if (headerKey.equals(h.getName())) {
									result.append("&").append(headerKey).append("=").append(h.getValue());
								}
							}
						}
					}
				}
			}

			if (result.length() > 0) {
				result.replace(0, 1, "?");
			}
			int index = 0;
			result.insert(index, requestUri != null ? requestUri.getPath() : uri);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"HttpClient4: get external param uri from httpRequest occoued exception: {}", e.getMessage());
		}
		return result.toString();
	}

	/**
	 * An HttpUriRequest gives its own URI. Otherwise the request-line URI is used with any query
	 * cut off, or the target host's URI when the request line gives none. Example: request line
	 * /a/b?x=1 becomes URI /a/b, which has no host or scheme. Null is returned when URI.create
	 * rejects the string or anything else in the try throws.
	 */
	public static URI resolveUri(HttpRequest request, HttpHost target) {

		if (request instanceof HttpUriRequest)
			return ((HttpUriRequest) request).getURI();

		try {

			String uri = null;
			if (request.getRequestLine() != null) {
				uri = request.getRequestLine().getUri();
			}
			if (uri == null) {
				uri = hostUri(target);
			}
			else {
				int idx = uri.indexOf("?");
				if (idx > -1) {
					uri = uri.substring(0, idx);
				}
			}
			return URI.create(uri);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Query-string entries go in first, so a name also held in an AbstractHttpParams ends up with
	 * the HttpParams value. getNames is called by name through Invoker, and any throwable there or
	 * while reading values ends the loop, keeping the entries added so far.
	 */
	public static Map<String, Object> collectParams(HttpParams params, String getParams) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		if (getParams != null) {
			paramMap.putAll(ExternalMetrics.getRequestParameterMap(getParams));
		}

		if (params instanceof AbstractHttpParams) {
			try {
				Object namesO = Invoker.invokeMethodByName(params, "getNames");
				if (namesO != null && namesO instanceof Set) {
					@SuppressWarnings("unchecked")
					Set<String> names = (Set<String>) namesO;
					for (String name : names) {
						if (name == null) {
							continue;
						}
						Object value = params.getParameter(name);
						if (value != null) {
							paramMap.put(name, value);
						}
					}
				}
			} catch (UnsupportedOperationException _e) {
			} catch (RuntimeException _e) {
			} catch (Throwable _e) {
			}
		}
		return paramMap;
	}

	/**
	 * Reports the throwable as an external error with the request URI under requestUrl; a failure
	 * to report is logged at debug level.
	 */
	public static void noticeExternalError(String requestUri, HttpUriRequest request, Throwable e) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("requestUrl", requestUri);
			CalveVo.noticeExternalError(e, params);
		} catch (Exception _e) {
			AgentProxy.getAgent().getLogger().debug(_e,
					"HttpClient4: Agent notice external exception error: {}", _e.getMessage());
		}
	}

	/**
	 * Status codes of 400 and above, except 401, are sent with the code and reason phrase. A null
	 * response or status line leaves the code at 0, so nothing is sent. For example, 503 is
	 * reported, while 302 and 401 are not.
	 */
	public static void noticeResponseError(String requestUri, HttpResponse response) {
		try {
			int responseCode = 0;
			String reason = null;
			if (response != null && response.getStatusLine() != null) {
				responseCode = response.getStatusLine().getStatusCode();
				reason = response.getStatusLine().getReasonPhrase();
			}
			if (responseCode >= HttpStatus.SC_BAD_REQUEST && responseCode != HttpStatus.SC_UNAUTHORIZED) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("requestUrl", requestUri);
				params.put("HttpErrorCode", responseCode);
				if (reason != null) {
					params.put("HttpErrorMessage", reason);
				}
				CalveVo.noticeExternalError(null, params);
			}
		} catch (Exception _e) {
			AgentProxy.getAgent().getLogger().debug(_e,
					"HttpClient4: Agent notice response code error: {}", _e.getMessage());
		}
	}

	public static void noticeExternalError(String requestUri, HttpHost host, HttpRequest request, Throwable e) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("requestUrl", requestUri);
			CalveVo.noticeExternalError(e, params);
		} catch (Exception _e) {
			AgentProxy.getAgent().getLogger().debug(_e,
					"HttpClient4: Agent notice external exception error: {}", _e.getMessage());
		}
	}
}
