/*
 * Adapts a SOAP MimeHeaders collection to the agent's InHeaders read interface, typed as HTTP, so
 * response headers can be read by name.
 */
package com.zenbevex.agent.plugin.axis1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import javax.xml.soap.MimeHeaders;

public class AxisInHeaders implements InHeaders {
    private final MimeHeaders headers;

    public AxisInHeaders(MimeHeaders headers) {
        this.headers = headers;
    }

    public String getHeader(String name) {
        String[] header = headers.getHeader(name);
        // A null or empty array yields null; with values {"a","b"}, only "a" is returned.
        if (header != null && header.length >= 1) {
            return header[0];
        }
        return null;
    }

    public boolean canBack() {
        return true;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
