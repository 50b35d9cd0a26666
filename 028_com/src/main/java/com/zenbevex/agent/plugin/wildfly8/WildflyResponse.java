/*
 * Adapts an Undertow servlet response to the agent's Response interface. It forwards the status,
 * header writes and content type to the wrapped response and reports the header type as HTTP.
 */
package com.zenbevex.agent.plugin.wildfly8;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import io.undertow.servlet.spec.HttpServletResponseImpl;

public class WildflyResponse implements Response
{

    private final HttpServletResponseImpl response;

    public WildflyResponse(HttpServletResponseImpl response)
    {
        this.response = response;
    }

    public int getStatus() throws Exception
    {
        return this.response.getStatus();
    }

    public String getStatusMessage() throws Exception
    {
        // No status message is read from the wrapped response; callers always get null.
        return null;
    }

    public void setHeader(String name, String value)
    {
        this.response.setHeader(name, value);
    }

    public String getContentType()
    {
        return this.response.getContentType();
    }

    public HeaderType getHeaderType()
    {
        return HeaderType.HTTP;
    }

}
