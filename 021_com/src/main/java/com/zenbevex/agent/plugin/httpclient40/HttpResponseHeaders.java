/*
 * Adapts an HttpClient 4 response to the agent's InHeaders interface, so the agent can read the
 * response headers as HTTP-type inbound headers.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class HttpResponseHeaders implements InHeaders {
    private final HttpResponse response;

    public HttpResponseHeaders(HttpResponse response) {
        this.response = response;
    }

    @Override
    public String getHeader(String name) {
        // Returns the first value when the name occurs more than once, and null when it is absent
        // or the lookup throws.
        try {
            Header[] headers = response.getHeaders(name);
            if (0 >= headers.length) {
                return null;
            }
            return headers[0].getValue();
        } catch (Throwable ex) {
            AgentProxy.getAgent().getLogger().debug(ex, " getHeader() ERROR : {}", ex.getMessage());
            return null;
        }
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
