package com.zenbevex.agent.kafka_2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

/**
 * kafka header封装
 */
public class OutboundWrapper implements OutHeaders {
    private final Map<String, Object> delegate;

    /**
     * setHeader throws every name and value away, so nothing goes out through this wrapper. The
     * producer hook writes its headers onto the record itself.
     */
    public OutboundWrapper(Map<String, Object> headers) {
        this.delegate = headers;
    }

    /**
     * 不做传播
     */
    @Override
    public void setHeader(String name, String value) {
        // NOOP
    }


    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

}
