/*
 * Adapts a plain header map to the OutHeaders interface, so the produce report can write string
 * headers straight into the map it was given, tagged as message headers.
 */
package com.zenbevex.agent.inspect.rabbitamqp_3_5;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

public class OutboundWrapper implements OutHeaders {
    private final Map<String, Object> delegate;

    public OutboundWrapper(Map<String, Object> headers) {
        this.delegate = headers;
    }

    @Override
    public void setHeader(String name, String value) {
        delegate.put(name, value);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }
}
