/*
 * Wraps an outgoing Netty DefaultHttpResponse so the agent can read its status, content type and
 * length, and can write headers and cookies into it before it is encoded.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;

import io.netty.handler.codec.http.DefaultHttpResponse;

public class NettyResponse extends ExtendedResponse implements OutCookies {

    private final DefaultHttpResponse response;

    public NettyResponse(DefaultHttpResponse response) {
        this.response = response;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public void setHeader(String name, String value) {
        response.headers().set(name, value);
    }

    public int getStatus() throws Exception {
        return response.getStatus().code();
    }

    public String getStatusMessage() throws Exception {
        return response.getStatus().reasonPhrase();
    }

    public String getContentType() {
        return response.headers().get("Content-Type");
    }

    /**
     * A missing or non-numeric Content-Length gives -1, e.g. "abc" gives -1 while "512" gives 512.
     */
    public long getContentLength() {
        String contentLengthStr = response.headers().get("Content-Length");
        try {
            return contentLengthStr != null ? Long.parseLong(contentLengthStr) : -1;
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    public void addCookie(String name, String value) {
        // Uses add, not set, so each cookie becomes its own Set-Cookie header; every cookie gets
        // Path=/.
        response.headers().add("Set-Cookie", name + "=" + value + "; Path=/");
    }
}
