/*
 * Adapts a Netty DefaultHttpResponse to the agent's Response and OutCookies interfaces, forwarding
 * each status, header and cookie call to the wrapped response.
 */
package com.zenbevex.agent.plugin.netty_3_4;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import org.jboss.netty.handler.codec.http.DefaultHttpResponse;

public class NettyHttpResponse implements OutCookies, Response {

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
        // Replaces any existing values of this header, unlike addCookie below.
        this.response.setHeader(name, value);
    }

    @Override
    public int getStatus() throws Exception {
        return this.response.getStatus().getCode();
    }


    @Override
    public String getStatusMessage() throws Exception {
        return this.response.getStatus().getReasonPhrase();
    }

    @Override
    public String getContentType() {
        // Null when the header is absent.
        return this.response.getHeader("Content-Type");
    }


    @Override
    public void addCookie(String name, String value) {
        // addHeader keeps earlier cookies, giving one Set-Cookie line per call; the pair is joined
        // as written, with no encoding or attributes.
        response.addHeader("Set-Cookie", name + "=" + value);
    }

}
