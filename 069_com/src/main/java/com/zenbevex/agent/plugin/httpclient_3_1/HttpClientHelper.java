/*
 * Supports tracing of Commons HttpClient 3.x requests: it derives scheme, host, port and a metric
 * URL from an HttpMethod and an optional HttpConnection, and reports failed requests as external
 * errors. Each lookup prefers the method's URI, then the connection, then a fixed default.
 * buildExternalUrl joins the URI path with selected query, POST and header values named in the
 * agent's external-URL parameter config for that path. Errors are logged or printed here instead
 * of being thrown into the instrumented call.
 */
package com.zenbevex.agent.plugin.httpclient_3_1;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientHelper {

  /**
   * Returns "/" when the URI or its path is null, so the result is never null and can serve as a
   * config lookup key.
   */
  public static String getUriPath(URI uri) throws URIException {
    String out = "/";
    if (null != uri && null != uri.getPath()) {
      out = uri.getPath();
    }
    return out;
  }

  /**
   * Order of preference: the URI scheme, then the connection protocol's scheme, then "http"; a
   * URIException also yields "http".
   */
  public static String getScheme2(HttpMethod method, HttpConnection conn) {
    try {
      URI uri = method.getURI();
      if (uri != null && uri.getScheme() != null) {
        return uri.getScheme();
      } else if (conn != null && conn.getProtocol() != null
          && conn.getProtocol().getScheme() != null) {
        return conn.getProtocol().getScheme();
      } else
        return "http";
    } catch (URIException e) {
      e.printStackTrace();
      return "http";
    }
  }

  public static String getHost(HttpMethod method, HttpConnection conn) {
    // "UnknownHost" doubles as a sentinel: the connection host is consulted only while host still
    // equals it, i.e. when the URI had no host or reading it threw.
    String host = "UnknownHost";
    try {
      URI uri = method.getURI();
      try{
        if (uri != null && uri.getHost() != null) {
          host = uri.getHost();
        }
      } catch (Exception ignored) {
      }

      if ("UnknownHost".equals(host) && conn != null && conn.getHost() != null) {
        host = conn.getHost();
      }
    } catch (URIException e) {
      e.printStackTrace();
    }
    return host;
  }

  public static int getPort(HttpMethod method, HttpConnection conn) {
    // Uses the URI port only when positive, else a positive connection port, else 80; e.g. when
    // both sources report 0 or less the result is 80.
    int port = 80;
    try {
      URI uri = method.getURI();
      if (uri != null && uri.getPort() > 0) {
        port = uri.getPort();
      } else if (conn != null && conn.getPort() > 0) {
        port = conn.getPort();
      }
    } catch (URIException e) {
      e.printStackTrace();
    }
    return port;
  }

  public static String getExternalUrl(HttpMethod origObj) {
    return buildExternalUrl(origObj, null);
  }

  private static URI getMethodUri(HttpMethod method) {
    try { return method.getURI(); } catch (Exception e) { return null; }
  }

  /**
   * Result is the URI path plus a query of selected values. For example, path "/api" with config
   * naming query param a and header h, request "?a=1&x=2" and header h: v gives "/api?a=1&h=v".
   * Values are appended as they are, without URL encoding, and any failure in the parameter step
   * leaves just the path.
   */
  public static String buildExternalUrl(HttpMethod origObj, HttpConnection conn) {
    String uriPath;

    StringBuilder sb = new StringBuilder();
    try {
      uriPath = getUriPath(origObj.getURI());
    } catch (Exception e) {
      // Placeholder used when the URI cannot be read; it then serves as both the config lookup key
      // and the returned path.
      uriPath = "http://UnknownHost/unkonwn";
      AgentProxy.getAgent().getLogger().debug("getExternalParamUri failed, uri: " + getMethodUri(origObj), e);
    }
    try {
      final String queryString = origObj.getQueryString();
      {
        // A null or empty query string yields an empty map, so the config lookup still runs and
        // POST and header values can still be added.
        Map<String, String> requestParamMap = (!"".equals(queryString) && null != queryString)
            ? ExternalMetrics.getRequestParameterMap(queryString) : new HashMap<String, String>();
        final Map allExternalUrlParam =  AgentProxy.getAgent().getAction().getExternalUrlParams();
        // Config entries are keyed by the exact path; each value is a list whose indexes 0, 1 and
        // 2 hold query, POST and header parameter names. A list with fewer than three entries
        // throws, and the outer catch returns just the path.
        if (requestParamMap != null && allExternalUrlParam != null && allExternalUrlParam.containsKey(uriPath)) {
          List externalUrlParamList = (List)allExternalUrlParam.get(uriPath);
          if (externalUrlParamList != null && externalUrlParamList.size() >= 0) {
            List allGetParamNames = (List)externalUrlParamList.get(0);
            appendParams(sb, allGetParamNames, requestParamMap);
            List allPostParamNames = (List)externalUrlParamList.get(1);
            if (allPostParamNames != null && origObj instanceof PostMethod) {
              NameValuePair[] paramPairs = ((PostMethod)origObj).getParameters();
              if (paramPairs != null) {
                // The outer loop keeps config order, and the inner loop emits every POST pair with
                // that name, so repeated parameters are all appended.
                for (String name : (List<String>) allPostParamNames) {
                  for (NameValuePair paramPair : paramPairs) {
                    if (name.equals(paramPair.getName()))
                      sb.append("&").append(name).append("=").append(paramPair.getValue());
                  }
                }
              }
            }

            List allHeaderParamNames = (List)externalUrlParamList.get(2);
            if(allHeaderParamNames != null) {
              for (String name : (List<String>) allHeaderParamNames) {
                Header header = origObj.getRequestHeader(name);
                // Missing headers and headers with an empty value are skipped.
                if(header != null && !"".equals(header.getValue())) {
                  sb.append("&").append(name).append("=").append(header.getValue());
                }
              }
            }
          }
        }
      }
      // Every appended pair starts with "&", so replacing the first character turns "&a=1&b=2"
      // into "?a=1&b=2"; with no pairs the path stands alone.
      if (sb.length() > 0) {
        sb.replace(0, 1, "?");
      }

      sb.insert(0, uriPath);

    } catch (Exception e) {
      sb = new StringBuilder(uriPath);
      AgentProxy.getAgent().getLogger().debug("An error occurred on named external url for params.", e);
    }
    return sb.toString();

  }

  /**
   * Appends only configured names present in the parsed query map, in config order; a null name
   * list appends nothing.
   */
  private static void appendParams(StringBuilder sb, List<String> getParamNames, Map<String, String> requestParamMap) {
    if (getParamNames != null) {
      for (String name : getParamNames) {
        if (requestParamMap.containsKey(name)) {
          sb.append("&").append(name).append("=").append(requestParamMap.get(name));
        }
      }
    }
  }

  /**
   * Merges query-string parameters with POST body parameters; a POST value replaces a query value
   * with the same name. On any exception the error is logged at debug level and the map built so
   * far, which may be null, is returned.
   */
  public static Map<String, String> getRequestParams(HttpMethod origObj) {
    Map<String, String> requestParamMap = null;

    try {
      requestParamMap = ExternalMetrics.getRequestParameterMap(origObj.getQueryString());

      if(origObj instanceof PostMethod) {
        NameValuePair[] paramPairs = ((PostMethod) origObj).getParameters();
        if (requestParamMap == null) {
          requestParamMap = new HashMap<String, String>(paramPairs.length);
        }
        for(NameValuePair nvPair : paramPairs) {
          requestParamMap.put(nvPair.getName(), nvPair.getValue());
        }
      }
    } catch (Exception e) {
      AgentProxy.getAgent().getLogger().debug("An error occurred on get request params.", e);
    }
    return requestParamMap;
  }

  /**
   * Reports an external error carrying the full request URI and, when given, the HTTP status; a
   * null method reports nothing, and failures are only logged.
   */
  public static void noticeHttpError(HttpMethod origObj, Exception e, Integer code){
    if (origObj != null) {
      try {
        final String  requestUrl = origObj.getURI().getURI();
        Map params = new HashMap();
        if(code != null) params.put("HttpErrorCode", code);
        params.put("requestUrl", requestUrl);
        AgentProxy.publicApi.noticeExternalError(e, params);
      } catch (Throwable throwable) {
        AgentProxy.getAgent().getLogger().debug(throwable, "HttpClient3.0: noticeError error: {}", throwable.getMessage());
      }
    }
  }

  /**
   * The method argument is not used; the exception is reported with an empty detail map.
   */
  public static void noticeException2(HttpMethod origObj, Exception e) {
    try {
      Map eventMap = new HashMap();
      CalveVo.noticeExternalError(e, eventMap);
    } catch (Throwable throwable) {
      AgentProxy.getAgent().getLogger().debug(throwable, " noticeException() ERROR : {}", throwable.getMessage());
    }
  }

  /**
   * Sends the status and its status text as an error event without an exception object; failures
   * while building or sending it are only logged.
   */
  public static void noticeResponseCode2(HttpMethod origObj, int status) {
    try {
      // Notice http error code, except 401
      if (status >= 400
              && status != 401) {
        Map eventMap = new HashMap();

        eventMap.put("HttpErrorCode", status);
        eventMap.put("HttpErrorMessage", origObj.getStatusText());
        CalveVo.noticeExternalError(null, eventMap);
      }
    } catch (Throwable t2) {
      AgentProxy.getAgent().getLogger().debug(t2, " noticeResponseCode() ERROR : {}", t2.getMessage());
    }
  }

}
