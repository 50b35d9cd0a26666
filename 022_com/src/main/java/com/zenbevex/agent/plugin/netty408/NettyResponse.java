/*
 * Adapts a Netty HttpResponse so the agent can read status, content type and length, and add
 * headers and cookies, before the response goes out. NettySupport.handleResponse builds one per
 * response. Each call reads or changes the wrapped response directly.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;

import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpResponse;

public class NettyResponse extends ExtendedResponse implements OutCookies {

    private final HttpResponse response;

    public NettyResponse(HttpResponse response) {
        this.response = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String key, String value) {
        response.headers().set(key, value);
    }

    @Override
    public int getStatus() throws Exception {
        return response.getStatus().code();
    }

    @Override
    public String getStatusMessage() throws Exception {
        return response.getStatus().reasonPhrase();
    }

    @Override
    public String getContentType() {
        return response.headers().get(HttpHeaders.Names.CONTENT_TYPE);
    }

    @Override
    public long getContentLength() {
        // A missing or non-numeric Content-Length gives -1. For example, "abc" raises
        // NumberFormatException, which is caught.
        String contentLength = response.headers().get(HttpHeaders.Names.CONTENT_LENGTH);
        try {
            return contentLength != null ? Long.parseLong(contentLength) : -1L;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @Override
    public void addCookie(String name, String value) {
        // Adds a bare name=value Set-Cookie header with no attributes; using add keeps any earlier
        // Set-Cookie headers.
        response.headers().add(HttpHeaders.Names.SET_COOKIE, name + "=" + value);
    }

}
