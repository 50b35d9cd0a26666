package com.calvevo.agent.c.transport;

import com.calvevo.agent.collector.connection.CollectorEndpoint;

/**
 * 指令请求
 */
public class AgentRequest<T> implements Payload<T> {

    private final T payload;
    private CollectorEndpoint context;
    private String label;/// key

    public AgentRequest(CollectorEndpoint context, T payload) {
        this.payload = payload;
        this.context = context;
    }

    public AgentRequest(CollectorEndpoint context, String label, T payload) {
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
