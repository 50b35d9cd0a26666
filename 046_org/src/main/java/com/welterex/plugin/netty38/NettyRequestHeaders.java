package com.welterex.plugin.netty38;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;

/**
 * The headers of a request decoded by a Netty 3.8 HTTP server, read for cross-process tracing.
 */
public class NettyRequestHeaders implements InHeaders {
    private final DefaultHttpRequest request;

    public NettyRequestHeaders(DefaultHttpRequest request) {
        this.request = request;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return request.headers().get(name);
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
