package com.zenbevex.agent.plugin.httpclient44;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The headers of an HttpClient 4.4 response, read for cross-process tracing (first value of a header).
 */
public class HttpResponseWrapper implements InHeaders {
    private final HttpResponse response;

    public HttpResponseWrapper(HttpResponse response) {
        this.response = response;
    }

    @Override
    public String getHeader(String name) {
        Header header = response.getFirstHeader(name);
        return header == null ? null : header.getValue();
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
