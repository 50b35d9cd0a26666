// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import com.caucho.server.webapp.WebApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A request as the protocol read it (method, URI, headers), with the servlet request and response made for it. */
public abstract class AbstractHttpRequest {
    private final WebApp _webApp;
    protected String _method;
    protected String _uri;
    protected String _queryString;
    protected String _protocol;
    protected final Map<String, List<String>> _headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    private HttpServletRequestImpl _requestFacade;
    private HttpServletResponseImpl _responseFacade;

    protected AbstractHttpRequest(WebApp webApp) {
        _webApp = webApp;
    }

    public WebApp getWebApp() {
        return _webApp;
    }

    public final HttpServletRequestImpl getRequestFacade() {
        return _requestFacade;
    }

    public final HttpServletResponseImpl getResponseFacade() {
        return _responseFacade;
    }

    public String getHeader(String name) {
        List<String> values = _headers.get(name);
        return values == null ? null : values.get(0);
    }

    protected void addHeader(String name, String value) {
        if (!_headers.containsKey(name)) {
            _headers.put(name, new ArrayList<String>());
        }
        _headers.get(name).add(value);
    }

    public abstract String getLocalAddr();

    public abstract int getLocalPort();

    public abstract String getRemoteAddr();

    public abstract int getRemotePort();

    /** Makes the servlet request and response for what was read. */
    protected void startRequest(AbstractHttpResponse response) {
        _requestFacade = new HttpServletRequestImpl(this);
        _responseFacade = new HttpServletResponseImpl(_requestFacade, response);
    }

    /** Ends the request once its response is sent. */
    public void finishRequest() throws IOException {
        if (_requestFacade != null) {
            _requestFacade.finishRequest();
        }
        clearRequest();
    }

    protected void clearRequest() {
        _requestFacade = null;
        _responseFacade = null;
    }
}
