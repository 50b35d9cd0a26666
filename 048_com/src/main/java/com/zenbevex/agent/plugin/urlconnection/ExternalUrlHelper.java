/*
 * Builds the request identifiers that the HttpURLConnection instrumentation passes to
 * external-call metrics, and reports failed external calls. buildRequestUri turns the connection's
 * URL path into a URI and adds query parameters and request headers chosen by the agent's per-host
 * configuration. getProtocol and getHostAndPort give the scheme and the "host:port" label. The
 * notice methods send errors to CalveVo. Every method catches its own exceptions so that
 * instrumentation never breaks the caller's request.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalUrlHelper {

	public static String buildRequestUri(HttpURLConnection conn) {
		StringBuilder urlBuilder = new StringBuilder();
		// Computed before the try block because the catch block falls back to this value alone
		// when anything later throws.
		String host = ExternalMetrics.getURI(conn.getURL());
		try {
			String url = conn.getURL().getPath();
			String paramString = conn.getURL().getQuery();
			{
				// An empty or absent query gives an empty map, so the configured handler still
				// runs against no parameters.
				Map<String, String> params = (paramString != null && paramString.length() > 0)
						? ExternalMetrics.getRequestParameterMap(paramString) : new HashMap<String, String>();
				Map<String, List<List<String>>> paramKeyMap = AgentProxy.getAgent().getAction().getExternalUrlParams();
				// Parameters and headers are added only when the agent's configuration has an
				// entry for this host; otherwise the result is just the path.
				if (params != null && paramKeyMap != null && paramKeyMap.containsKey(host)) {
					List<List<String>> keyList = paramKeyMap.get(host);
					if (keyList != null && keyList.size() >= 0) {
						// Index 0 of the host's entry holds the parameter names to pick, and index
						// 2 holds the header names to append.
						List<String> handlerNames = keyList.get(0);
						ExternalMetrics.handlerNamedUri(urlBuilder, handlerNames, params);
						List<String> headerNames = keyList.get(2);
						if (headerNames != null) {
							for (String headerName : headerNames) {
								String headerValue = conn.getRequestProperty(headerName);
								if (headerValue != null && headerValue.length() > 0) {
									// Each header pair starts with '&', so a header "X-Id: 7" adds
									// "&X-Id=7".
									urlBuilder.append("&").append(headerName).append("=").append(headerValue);
								}
							}
						}
					}
				}
			}
			// The first separator of the built string becomes '?', so "&X-Id=7" on path "/api"
			// ends up as "/api?X-Id=7".
			if (urlBuilder.length() > 0) {
				urlBuilder.replace(0, 1, "?");
			}
			urlBuilder.insert(0, url);
		} catch (Exception e) {
			urlBuilder = new StringBuilder(host);
		}
		return urlBuilder.toString();
	}

	public static void noticeException(String host, HttpURLConnection conn, Exception e) {
		try {
			Map<String, Object> errorParams = new HashMap<String, Object>();
			errorParams.put("requestUrl", host);
			CalveVo.noticeExternalError(e, errorParams);
		} catch (Exception ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "HttpURLConnection: Agent notice external exception error: {}", new Object[]{ex.getMessage()});
		}
	}

	public static void noticeResponseCode(String host, HttpURLConnection conn, int responseCode) {
		try {
			// Success codes and 401 are not reported; for example 404 and 500 are reported, but
			// 302 and 401 are not.
			if (responseCode < 400 || responseCode == 401)
				return;
			Map<String, Object> errorParams = new HashMap<String, Object>();
			errorParams.put("requestUrl", host);
			errorParams.put("HttpErrorCode", responseCode);
			// No exception exists here, so only the URL and the status code describe the error.
			CalveVo.noticeExternalError(null, errorParams);
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection: Agent notice response code error: {}", new Object[]{e.getMessage()});
		}
	}

	public static String getProtocol(HttpURLConnection conn) {
		try {
			URL url = conn.getURL();
			// Falls back to "http" so that metric names always have a scheme.
			if (url == null || url.getProtocol() == null) {
				return "http";
			}
			return url.getProtocol();
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection: Got protocal error: {}", new Object[]{e.getMessage()});
			return "http";
		}
	}

	public static String getHostAndPort(HttpURLConnection conn) {
		String host = "UnknownHost";
		int port = 80;
		try {
			URL url = conn.getURL();
			if (url != null && url.getHost() != null) {
				host = url.getHost();
			}
			// An explicit port wins; otherwise the scheme's default is used, so an https URL with
			// no port yields "host:443".
			if (url != null && url.getPort() > -1) {
				port = url.getPort();
			} else if (url != null && url.getDefaultPort() > -1) {
				port = url.getDefaultPort();
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "HttpURLConnection: Got host error: {}", new Object[]{e.getMessage()});
		}

		return new StringBuilder(host).append(":").append(port).toString();
	}

}
