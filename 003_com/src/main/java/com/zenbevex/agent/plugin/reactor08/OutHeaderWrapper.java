/*
 * Captures the outbound header value the agent emits and ignores the header name. If setHeader is
 * called more than once, only the last value is kept, and getTingId reads it back.
 */
package com.zenbevex.agent.plugin.reactor08;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

public class OutHeaderWrapper implements OutHeaders {
    private String tingId;

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        tingId = value;
    }

    public String getTingId() {
        return tingId;
    }
}
