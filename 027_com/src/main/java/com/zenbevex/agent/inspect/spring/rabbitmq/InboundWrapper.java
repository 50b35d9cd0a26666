/*
 * Adapts a plain map of consumed message header values to the agent's inbound header interface, so
 * headers are read as strings, typed as message headers, and answer false to canBack.
 */
package com.zenbevex.agent.inspect.spring.rabbitmq;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

public class InboundWrapper implements InHeaders {
    private final Map<String, Object> delegate;

    public InboundWrapper(Map<String, Object> arguments) {
        this.delegate = arguments;
    }

    @Override
    public String getHeader(String name) {
        if (this.delegate == null) {
            return null;
        }
        // A null map, a missing key and a null value all give null; any other value is returned as
        // its toString text.
        Object property = this.delegate.get(name);
        if (property == null) {
            return null;
        }
        return property.toString();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
