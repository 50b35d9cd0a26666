/*
 * Adapts a Netty DefaultHttpResponse to the agent's ExtendedResponse and OutCookies types. Status,
 * content type and length are read from the wrapped response, and headers and cookies are written
 * straight into its header map.
 */
package com.zenbevex.agent.plugin.netty400;

import com.calvevo.api.agent.ExtendedResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;

import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;

public class NettyHttpResponse extends ExtendedResponse implements OutCookies {
    private final DefaultHttpResponse response;

    public NettyHttpResponse(DefaultHttpResponse response) {
        this.response = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        // set replaces any values already stored under this header name.
        response.headers().set(name, value);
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
        String contentLength = response.headers().get(HttpHeaders.Names.CONTENT_LENGTH);
        try {
            // A missing header gives -1, and unparsable text such as "12a" is caught below and
            // also gives -1.
            return contentLength != null ? Long.parseLong(contentLength) : -1L;
        } catch (NumberFormatException ignored) {
            return -1L;
        }
    }


    @Override
    public void addCookie(String name, String value) {
        // add, unlike set, keeps earlier values, so each cookie becomes its own Set-Cookie header.
        // For example, name "a" and value "b" give "a=b; Path=/" with no encoding.
        response.headers().add(HttpHeaders.Names.SET_COOKIE, name + "=" + value + "; Path=/");
    }
}
