package com.calvevo.agent.crossprocess;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.LinkedHashMap;

/** Headers collected before they are copied to a request, response or message. */
public class OutboundHeaderMap extends LinkedHashMap<String, String> implements OutHeaders {
    private static final long serialVersionUID = 1L;
    private final HeaderType type;

    public OutboundHeaderMap(HeaderType type) {
        this.type = type;
    }

    @Override
    public HeaderType getHeaderType() {
        return type;
    }

    @Override
    public void setHeader(String name, String value) {
        put(name, value);
    }
}
