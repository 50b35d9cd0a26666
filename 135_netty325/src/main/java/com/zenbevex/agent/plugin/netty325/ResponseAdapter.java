/*
 * Wraps a Netty HTTP response as the agent's Response. Every call reads or writes the wrapped
 * object directly, so setHeader changes the real outgoing response.
 */
package com.zenbevex.agent.plugin.netty325;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import org.jboss.netty.handler.codec.http.DefaultHttpResponse;

public class ResponseAdapter implements Response {

    private final DefaultHttpResponse response;

    public ResponseAdapter(DefaultHttpResponse response) {
        this.response = response;
    }


    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    public int getStatus() throws Exception {
        // Code and reason phrase come from the same status object, for example 404 and "Not
        // Found".
        return response.getStatus().getCode();
    }

    public String getStatusMessage() throws Exception {
        return response.getStatus().getReasonPhrase();
    }

    public String getContentType() {
        return response.getHeader("Content-Type");
    }

}
