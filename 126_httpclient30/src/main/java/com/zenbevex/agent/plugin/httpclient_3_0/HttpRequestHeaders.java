/*
 * Lets the agent write outgoing headers onto a Commons HttpClient request: each setHeader call
 * sets that header on the wrapped method, and the type reported is HTTP.
 */
package com.zenbevex.agent.plugin.httpclient_3_0;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.apache.commons.httpclient.HttpMethodBase;

public class HttpRequestHeaders implements OutHeaders {

    private final HttpMethodBase method;

    public HttpRequestHeaders(HttpMethodBase method) {
        this.method = method;
    }

    @Override
    public void setHeader(String name, String value) {
        method.setRequestHeader(name, value);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

}
