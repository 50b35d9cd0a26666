/*
 * Adapts a SOAP MimeHeaders collection to the agent's OutHeaders write interface, typed as HTTP.
 */
package com.zenbevex.agent.plugin.axis1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import javax.xml.soap.MimeHeaders;

public class AxisOutHeaders implements OutHeaders {

    private final MimeHeaders headers;

    public AxisOutHeaders(MimeHeaders headers) {
        this.headers = headers;
    }

    /**
     * Writes directly into the wrapped MimeHeaders, replacing any existing values for that name.
     */
    public void setHeader(String name, String value) {
        headers.setHeader(name, value);
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
