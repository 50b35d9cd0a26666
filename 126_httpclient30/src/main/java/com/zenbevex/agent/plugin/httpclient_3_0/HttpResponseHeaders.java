/*
 * Lets the agent read headers from the response of a Commons HttpClient method, reporting them as
 * HTTP headers.
 */
package com.zenbevex.agent.plugin.httpclient_3_0;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.apache.commons.httpclient.HttpMethodBase;

public class HttpResponseHeaders implements InHeaders {

    private final HttpMethodBase method;

    public HttpResponseHeaders(HttpMethodBase method) {
        this.method = method;
    }

    @Override
    public String getHeader(String name) {
        // A header absent from the response gives null; otherwise its value is read by a second
        // lookup.
        if (null == method.getResponseHeader(name))
            return null;
        return method.getResponseHeader(name).getValue();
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
