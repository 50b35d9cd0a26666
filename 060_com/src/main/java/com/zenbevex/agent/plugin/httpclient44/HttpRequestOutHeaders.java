/*
 * Lets the agent write outbound tracing headers onto an HttpClient request: setHeader overwrites
 * the first same-named header or adds one, and the header type is HTTP.
 */
package com.zenbevex.agent.plugin.httpclient44;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.apache.http.HttpRequest;

public class HttpRequestOutHeaders implements OutHeaders {
    private final HttpRequest request;
    
    public HttpRequestOutHeaders(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void setHeader(String key, String value) {
        request.setHeader(key, value);
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

}
