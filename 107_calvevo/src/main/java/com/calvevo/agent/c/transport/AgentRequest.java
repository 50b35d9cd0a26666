/*
 * Request wrapper whose Address supplies the URL host through getContextName and the URL port
 * through getFlags, so context must be non-null for both. The optional label is null with the
 * two-argument constructor, and HttpCollectorClient uses it as the session key in its URLs.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.collector.model.Address;

/**
 * 指令请求
 */
public class AgentRequest<T> implements Payload<T> {

    private final T payload;
    private Address context;
    private String label;/// key

    public AgentRequest(Address context, T payload) {
        this.payload = payload;
        this.context = context;
    }

    public AgentRequest(Address context, String label, T payload) {
        this.label = label;
        this.payload = payload;
        this.context = context;
    }

    public String getContextName() {
        return context.getHost();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    public int getFlags() {
        return context.getPort();
    }

}
