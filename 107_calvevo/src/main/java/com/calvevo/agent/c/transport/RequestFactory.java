package com.calvevo.agent.c.transport;

import com.calvevo.agent.collector.connection.CollectorEndpoint;

public class RequestFactory {


    static public <T> Payload<T> create(CollectorEndpoint ctx, T payload) {
        return new AgentRequest<T>(ctx, payload);
    }

    static public <T> Payload<T> create(CollectorEndpoint ctx, String label, T payload) {
        return new AgentRequest<T>(ctx, label, payload);
    }
}
