/*
 * Lets the agent write trace headers into a message's header map while a produce is reported;
 * setHeader puts straight into the map passed in, so the caller's map holds every added header.
 */
package com.zenbevex.agent.plugin.rabbitamqp_3_5;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

/**
 * CalveVo Agent API for Outbound headers in RabbitMQ produce messages.
 */
public class OutboundHeadersAdapter implements OutHeaders {

    private final Map<String, Object> headers;

    public OutboundHeadersAdapter(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

}
